// Stand-in for WorkManager's ConstraintTrackingWorker: e = parameters, f = lock, x = constraints unmet, y = result, L = delegate.
package androidx.work.impl.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

public class ConstraintTrackingWorker extends l5.p_2 {
    public final WorkerParameters e;
    public final Object f = new Object();
    public volatile boolean x;
    public final u5.j_2 y = new u5.j_2();
    public l5.p_2 L;

    public ConstraintTrackingWorker(Context context, WorkerParameters params) {
        super(context, params);
        e = params;
    }

    /** startWork: the set-up runs on the background executor. */
    @Override
    public u5.h_2 d() {
        b.c.execute(new app.task.TaskRunnable(this, 16));
        return y;
    }
}
