// Stand-in for Play services' stats WakeLock: a counted platform wake lock whose timed acquire is force-released
// at its timeout.
package wakelock

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import app.push.BackgroundTaskRunner

class TimedWakeLock(context: Context, @JvmField val tag: String) {
    @JvmField val lock = Any()
    @JvmField var refCount = 0
    val sessions = ArrayList<Long>()
    val wakeLock: PowerManager.WakeLock = (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag).apply { setReferenceCounted(false) }

    fun acquire(timeoutMillis: Long) {
        synchronized(lock) {
            refCount++
            sessions.add(timeoutMillis)
            wakeLock.acquire()
        }
        Handler(Looper.getMainLooper()).postDelayed(BackgroundTaskRunner(this, 28), timeoutMillis)
    }

    fun isHeld() = synchronized(lock) { refCount > 0 }

    fun clearHeld() = synchronized(lock) { sessions.clear() }

    fun release() = synchronized(lock) {
        if (--refCount <= 0) {
            refCount = 0
            wakeLock.release()
        }
    }
}
