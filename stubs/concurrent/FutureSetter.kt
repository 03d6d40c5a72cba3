// Stand-in for a settable future (Guava's AbstractFuture, renamed): setFuture makes it follow another future.
package concurrent

import com.google.common.util.concurrent.AbstractFuture
import com.google.common.util.concurrent.ListenableFuture

class FutureSetter : AbstractFuture<Any?>() {
    public override fun setFuture(future: ListenableFuture<out Any?>): Boolean = super.setFuture(future)
}
