// Stand-in for androidx.work's Logger: writes to android.util.Log.
package worklog

import android.util.Log

class WorkLog private constructor() {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    companion object {
        private val instance = WorkLog()

        @JvmStatic fun get() = instance
    }
}
