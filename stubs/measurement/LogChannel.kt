// Stand-in for one level of app measurement's logger.
package measurement

import android.util.Log

class LogChannel(private val priority: Int) {
    fun log(message: String) {
        Log.println(priority, "FA", message)
    }

    fun logValue(value: Any?, message: String) = log("$message: $value")

    fun logValues(message: String, first: Any?, second: Any?) = log("$message, $first, $second")
}
