package app.push;

/** A no-argument callback chosen by kind; the audio-focus "granted" callback runs its Runnable payload. */
public class TaskDispatcher {
    public final Object payload;
    public final int kind;

    public TaskDispatcher(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }

    public Object invoke() {
        ((Runnable) payload).run();
        return null;
    }
}
