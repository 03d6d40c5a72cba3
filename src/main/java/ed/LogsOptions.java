package ed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logs options: a = logs are captured, k = the beforeSend callbacks.
 */
public final class LogsOptions {
    public boolean a = true;
    public final CopyOnWriteArrayList<kotlin.jvm.functions.Function1<LogRecord, LogRecord>> k = new CopyOnWriteArrayList<>();
}
