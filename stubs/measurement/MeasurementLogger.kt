// Stand-in for app measurement's logger: one channel per level, written to the platform log under "FA".
package measurement

import android.util.Log

class MeasurementLogger {
    val error = LogChannel(Log.ERROR)
    val notice = LogChannel(Log.WARN)
    val info = LogChannel(Log.INFO)
    val debug = LogChannel(Log.DEBUG)
    val verbose = LogChannel(Log.VERBOSE)
}
