// Stand-in for WorkManager's CoroutineWorker: f = result future, e = the coroutine's job, cancelled with the future.
package androidx.work;

import android.content.Context;

public abstract class CoroutineWorker extends l5.p_2 {
    public final u5.j_2 f = new u5.j_2();
    public final jg.h1_2 e = new jg.h1_2();

    public CoroutineWorker(Context context, WorkerParameters params) {
        super(context, params);
        f.a(new app.task.TaskRunnable(this, 3), new j.p_2(2));
    }
}
