// Stand-in for Play services' TaskCompletionSource: completes its task once, with a result or an exception.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class TaskCompletionSource<T> {
    private final Source task = new Source();

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        if (!trySetResult(result)) throw new IllegalStateException("Task is already complete");
    }

    public boolean trySetResult(T result) {
        return task.complete(result, null);
    }

    public boolean trySetException(Exception e) {
        return task.complete(null, e);
    }

    public void setException(Exception e) {
        if (!task.complete(null, e)) throw new IllegalStateException("Task is already complete");
    }

    private final class Source extends Task<T> {
        private boolean done;
        private T result;
        private Exception error;
        private final List<OnCompleteListener<T>> listeners = new ArrayList<>();

        boolean complete(T value, Exception e) {
            List<OnCompleteListener<T>> run;
            synchronized (this) {
                if (done) return false;
                done = true;
                result = value;
                error = e;
                run = new ArrayList<>(listeners);
                listeners.clear();
            }
            // Listeners run on the completing thread in this stub, while Play services posts them
            // to the main thread.
            for (OnCompleteListener<T> l : run) l.onComplete(this);
            return true;
        }

        @Override
        public synchronized boolean isComplete() {
            return done;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return done && error == null;
        }

        @Override
        public synchronized Exception getException() {
            return error;
        }

        @Override
        public synchronized T getResult() {
            if (!done) throw new IllegalStateException("Task is not yet complete");
            // A failure is wrapped in a plain RuntimeException here, while Play services throws
            // RuntimeExecutionException.
            if (error != null) throw new RuntimeException(error);
            return result;
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            synchronized (this) {
                if (!done) {
                    listeners.add(listener);
                    return this;
                }
            }
            listener.onComplete(this);
            return this;
        }
    }
}
