// Stand-in for WorkManager's SettableFuture interface: set a value or follow another future.
package futures;

import com.google.common.util.concurrent.ListenableFuture;

public interface MutableFuture {
    boolean set(Object value);

    boolean setFuture(ListenableFuture<?> future);
}
