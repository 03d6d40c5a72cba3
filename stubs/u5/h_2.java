// Stand-in for WorkManager's AbstractFuture (obfuscated name): a = the value (u5.a_2 once cancelled), a(r, e) = addListener.
package u5;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class h_2 implements ListenableFuture<Object> {
    private static final Object NULL = new Object();
    public volatile Object a;
    private final List<Object[]> listeners = new ArrayList<>();

    protected boolean complete(Object value) {
        List<Object[]> run;
        synchronized (this) {
            if (a != null) return false;
            a = value == null ? NULL : value;
            run = new ArrayList<>(listeners);
            listeners.clear();
            notifyAll();
        }
        for (Object[] l : run) ((Executor) l[1]).execute((Runnable) l[0]);
        return true;
    }

    public void a(Runnable listener, Executor executor) {
        synchronized (this) {
            if (a == null) {
                listeners.add(new Object[] {listener, executor});
                return;
            }
        }
        executor.execute(listener);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        a(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        // mayInterrupt is ignored here, so the task is never interrupted; AbstractFuture calls
        // interruptTask when it is true.
        return complete(new a_2());
    }

    @Override
    public boolean isCancelled() {
        return a instanceof a_2;
    }

    @Override
    public boolean isDone() {
        return a != null;
    }

    @Override
    public synchronized Object get() throws InterruptedException, ExecutionException {
        while (a == null) wait();
        return value();
    }

    @Override
    public synchronized Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (a == null) {
            long left = end - System.nanoTime();
            if (left <= 0) throw new TimeoutException();
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return value();
    }

    private Object value() throws ExecutionException {
        if (a instanceof a_2) throw new java.util.concurrent.CancellationException();
        if (a instanceof Failure) throw new ExecutionException(((Failure) a).cause);
        return a == NULL ? null : a;
    }

    /** The value of a future that failed. */
    static final class Failure {
        final Throwable cause;

        Failure(Throwable cause) {
            this.cause = cause;
        }
    }
}
