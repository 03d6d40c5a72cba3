// Stand-in for the transport library's scheduling task (kind 9): persists the event record, then reports success.
package dispatch;

import app.replay.queue.APIFields;
import app.replay.queue.Stage;
import events.ResultCallback;
import scheduling.ExecutorBundle;

public final class ExecuteTask implements Runnable {
    public final ExecutorBundle bundle;
    public final Stage stage;
    public final ResultCallback callback;
    public final APIFields fields;
    public final int kind;

    public ExecuteTask(ExecutorBundle bundle, Stage stage, ResultCallback callback, APIFields fields, int kind) {
        this.bundle = bundle;
        this.stage = stage;
        this.callback = callback;
        this.fields = fields;
        this.kind = kind;
    }

    /**
     * Unlike the transport scheduler, looks up no backend, schedules no upload, reports no errors.
     */
    public void run() {
        synchronized (bundle.persisted) {
            bundle.persisted.add(fields);
        }
        callback.onSchedule(null);
    }
}
