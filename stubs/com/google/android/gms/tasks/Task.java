// Stand-in for Play services' Task (a finished result or failure; no listeners run here).
package com.google.android.gms.tasks;

public abstract class Task<T> {
    public abstract boolean isSuccessful();

    public abstract Exception getException();

    public abstract T getResult();

    public boolean isComplete() {
        // Always true in this stub, while Play services leaves isComplete abstract.
        return true;
    }

    /** Calls the listener once the task is complete (at once for a finished task). */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
