/*
 * Holds log capture settings; the callback list is copy-on-write, so it can be iterated while
 * other threads add callbacks.
 */
package ed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logs options: whether logs are captured, and the beforeSend callbacks.
 */
public final class LogsOptions {
    public boolean enabled = true;
    public final CopyOnWriteArrayList<kotlin.jvm.functions.Function1<LogRecord, LogRecord>> beforeSend = new CopyOnWriteArrayList<>();
}
