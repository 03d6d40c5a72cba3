// Stand-in for androidx.work's Worker: startWork runs doWork on a background thread into mFuture.
package androidx.work

import app.push.BackgroundTaskRunner
import futures.SettableFuture

abstract class Worker {
    @JvmField val mFuture = SettableFuture<Any?>()

    abstract fun doWork(): Any?

    fun startWork(): SettableFuture<Any?> {
        // Uses a new thread rather than androidx's background executor.
        Thread(BackgroundTaskRunner(this, 11)).start()
        return mFuture
    }

    fun getForegroundInfoAsync(): SettableFuture<Any?> {
        val future = SettableFuture<Any?>()
        Thread(BackgroundTaskRunner(this, future)).start()
        return future
    }
}
