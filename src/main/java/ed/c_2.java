package ed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logs options: a = logs are captured, k = the beforeSend callbacks.
 */
public final class c_2 {
    public boolean a = true;
    public final CopyOnWriteArrayList<kotlin.jvm.functions.Function1<a_2, a_2>> k = new CopyOnWriteArrayList<>();
}
