// Stand-in for WorkManager's SettableFuture (obfuscated name): j(v) = set(v); setFuture follows another future.
package u5;

import com.google.common.util.concurrent.ListenableFuture;

import futures.MutableFuture;

public class j_2 extends h_2 implements MutableFuture {
    public boolean j(Object value) {
        return complete(value);
    }

    @Override
    public boolean set(Object value) {
        return complete(value);
    }

    @Override
    public boolean setFuture(ListenableFuture<?> future) {
        // Unlike SettableFuture, a pending setFuture does not block a later set or setFuture,
        // which still succeed here.
        if (isDone()) return false;
        future.addListener(() -> {
            try {
                complete(future.get());
            } catch (java.util.concurrent.CancellationException e) {
                cancel(false);
            } catch (Throwable t) {
                complete(new Failure(t instanceof java.util.concurrent.ExecutionException ? t.getCause() : t));
            }
        }, Runnable::run);
        return true;
    }
}
