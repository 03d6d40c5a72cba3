// Stand-in for androidx LiveData: postValue hands the value to the main thread (mPostValueRunnable), setValue
// delivers it to the observers.
package androidx.lifecycle

import android.os.Handler
import android.os.Looper
import app.push.BackgroundTaskRunner

open class LiveData<T> {
    @JvmField val mDataLock = Any()
    @JvmField var mPendingData: Any? = NOT_SET
    val observers = ArrayList<(T) -> Unit>()

    fun postValue(value: T) {
        val post = synchronized(mDataLock) { (mPendingData === NOT_SET).also { mPendingData = value } }
        if (post) Handler(Looper.getMainLooper()).post(BackgroundTaskRunner(this, 1))
    }

    /**
     * Unlike androidx, this keeps no value, checks no thread and calls every observer.
     */
    @Suppress("UNCHECKED_CAST")
    fun setValue(value: Any?) = observers.forEach { it(value as T) }

    companion object {
        @JvmField val NOT_SET = Any()
    }
}
