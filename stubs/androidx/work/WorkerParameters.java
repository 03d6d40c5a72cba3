// Stand-in for WorkManager's WorkerParameters: a = id, b = input data, c = background executor, e = worker factory.
package androidx.work;

import java.util.UUID;
import java.util.concurrent.Executor;

public class WorkerParameters {
    public final UUID a;
    public final Data b;
    public final Executor c;
    public final l5.d0_2 e;

    public WorkerParameters(UUID a, Data b, Executor c, l5.d0_2 e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.e = e;
    }
}
