// Stand-in for app measurement's utilities: eligibility, the service's version and the package filter match.
package measurement

class MeasurementUtils(runtime: Any) : MeasurementComponent(runtime) {
    var eligibilityStatus = 1L
    var version = 0

    fun eligibility() = eligibilityStatus

    fun serviceVersion() = version

    fun matchesPackage(packageName: String, filter: String?) = filter?.split(",")?.contains(packageName) == true
}
