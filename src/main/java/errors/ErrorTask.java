/*
 * Sends a Throwable to a ResultSink as an error whose code is the exception's class name, whose
 * message is its message and whose details are null; it returns Unit so it can run as a Kotlin
 * Function0.
 */
package errors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Reports a failed plugin call to its Flutter result. */
public class ErrorTask implements Function0<Unit> {
    public final int kind;
    public final Object result;
    public final Throwable error;

    public ErrorTask(int kind, Object result, Throwable error) {
        this.kind = kind;
        this.result = result;
        this.error = error;
    }

    @Override
    public Unit invoke() {
        ((messaging.ResultSink) result).error(error.getClass().getName(), error.getMessage(), null);
        return Unit.INSTANCE;
    }
}
