// Stand-in for app measurement's flags, with the library's defaults.
package measurement

object MeasurementFlags {
    @JvmField val BATCH_UPLOAD_ENABLED = Flag(true)
    @JvmField val BATCH_UPLOAD_LATENCY = Flag(5000L)
    @JvmField val TRIGGER_URI_MAX_AGE = Flag(86400000L)
    @JvmField val UPLOAD_DELAY = Flag(500L)
}
