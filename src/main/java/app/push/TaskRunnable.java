/*
 * Lets QueueSink.start hand a reload of the queue directory to its executor; run calls reload
 * whatever the kind.
 */
package app.push;

/** Queue work run on the queue's executor; kind 1 reloads the queue from its directory. */
public final class TaskRunnable implements Runnable {
    public final QueueSink sink;
    public final int kind;

    public TaskRunnable(QueueSink sink, int kind) {
        this.sink = sink;
        this.kind = kind;
    }

    @Override
    public void run() {
        sink.reload();
    }
}
