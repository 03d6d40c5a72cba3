// Stand-in for app measurement's config: restriction, flag values and the batch-upload package filter.
package measurement

class MeasurementConfig {
    var restricted = false
    var packageFilter: String? = null
    var provider: Any? = null

    fun isRestricted() = restricted

    fun isEnabled(packageName: String?, flag: Flag) = flag.get(packageName) as Boolean

    fun getLong(packageName: String?, flag: Flag) = flag.get(packageName) as Long
}
