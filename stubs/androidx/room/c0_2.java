// Stand-in for Room's TransactionExecutor (obfuscated name): runs its tasks one after another on the executor.
package androidx.room;

import app.background.TaskRunnable2;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class c0_2 implements Executor {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public c0_2(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.offer(new TaskRunnable2(6, command, this));
        if (active == null) {
            a();
        }
    }

    /** Runs the next queued task, if any. */
    public synchronized void a() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
