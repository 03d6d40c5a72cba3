// Stand-in for a chained future's source step (androidx.concurrent / Guava future internals, renamed).
package concurrent

open class FutureImpl : java.util.concurrent.CompletableFuture<Any?>()
