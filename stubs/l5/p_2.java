// Stand-in for WorkManager's ListenableWorker (obfuscated name): a = app context, b = parameters, d() = startWork.
package l5;

import android.content.Context;

import androidx.work.WorkerParameters;

public abstract class p_2 {
    public final Context a;
    public final WorkerParameters b;

    public p_2(Context a, WorkerParameters b) {
        this.a = a;
        this.b = b;
    }

    public abstract u5.h_2 d();
}
