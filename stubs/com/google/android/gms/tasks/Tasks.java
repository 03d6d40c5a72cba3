// Stand-in for Play services' Tasks: finished tasks, a task run on an executor, and a blocking await.
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public final class Tasks {
    public static <T> Task<T> forResult(T result) {
        return new Done<>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        return new Done<>(null, e);
    }

    public static <T> Task<T> call(Executor executor, Callable<T> callable) {
        FutureTask<T> future = new FutureTask<>(callable);
        executor.execute(future);
        try {
            // Blocks the caller until the callable ends, while Play services returns the task at
            // once.
            return forResult(future.get());
        } catch (ExecutionException e) {
            return forException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        } catch (InterruptedException e) {
            return forException(e);
        }
    }

    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        // No main-thread check in this stub, while Play services' await throws
        // IllegalStateException on the main thread.
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        task.addOnCompleteListener(t -> done.countDown());
        done.await();
        if (!task.isSuccessful()) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }

    static final class Done<T> extends Task<T> {
        final T result;
        final Exception exception;

        Done(T result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        public boolean isSuccessful() { return exception == null; }

        public Exception getException() { return exception; }

        public T getResult() {
            if (exception != null) throw new IllegalStateException(exception);
            return result;
        }
    }
}
