// Stand-in for androidx.work's SettableFuture, handed on to the JDK's CompletableFuture.
package futures

import java.util.concurrent.CompletableFuture

class SettableFuture<V> : CompletableFuture<V>() {
    fun set(value: V) = complete(value)

    fun setException(error: Throwable) = completeExceptionally(error)
}
