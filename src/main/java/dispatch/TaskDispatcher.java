/*
 * Pairs an executor with a pending flag; execute runs the given task at once on the calling
 * thread, while reschedule wraps it in a TaskRunnable built with this dispatcher and hands that to
 * the executor.
 */
package dispatch;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/** Runs a task on {@code executor}; a request made while it runs ({@code pending}) runs it once more. */
public class TaskDispatcher {
    public final AtomicBoolean pending = new AtomicBoolean(false);
    public final Executor executor;

    public TaskDispatcher(Executor executor) {
        this.executor = executor;
    }

    public void execute(Runnable task) {
        task.run();
    }

    public void reschedule(Runnable task) {
        executor.execute(new app.dispatch2.TaskRunnable(5, this, task));
    }
}
