// Stand-in for WorkManager's WorkManagerImpl (obfuscated name): c0() = getInstance, d = database, e = task executor, N = trackers.
package androidx.work.impl;

import android.content.Context;

import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class p_2 {
    private static p_2 instance;
    public final WorkDatabase d = new WorkDatabase();
    public final TaskExecutor e = new TaskExecutor();
    public final Trackers N = new Trackers();

    public static synchronized p_2 c0(Context context) {
        if (instance == null) instance = new p_2();
        return instance;
    }
}
