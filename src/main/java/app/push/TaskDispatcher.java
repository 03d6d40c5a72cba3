/*
 * Wraps a payload as a Kotlin Function0 whose invoke always returns null; the payload's type must
 * fit its kind, or the cast in invoke throws ClassCastException.
 */
package app.push;

/**
 * A no-argument callback chosen by kind; kind 17 answers its Flutter result with success, the audio-focus "granted"
 * callback runs its Runnable payload.
 */
public class TaskDispatcher implements kotlin.jvm.functions.Function0<Object> {
    public final Object payload;
    public final int kind;

    public TaskDispatcher(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }

    public Object invoke() {
        if (kind == 17) {
            ((messaging.ResultSink) payload).success(null);
            return null;
        }
        ((Runnable) payload).run();
        return null;
    }
}
