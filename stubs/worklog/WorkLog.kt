// Stand-in for androidx.work's Logger: writes to android.util.Log; tag = the constraint-tracking worker's log tag.
package worklog

import android.util.Log

class WorkLog private constructor() {
    fun debug(tag: String, message: String) {
        // This always logs; androidx.work's Logger drops debug messages below its minimum level.
        Log.d(tag, message)
    }

    companion object {
        private val instance = WorkLog()

        @JvmField val tag: String = w5.a_2.a

        @JvmStatic fun get() = instance
    }
}
