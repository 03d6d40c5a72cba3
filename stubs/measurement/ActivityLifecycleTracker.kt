// Stand-in for app measurement's session tracker: background flag and the session timer.
package measurement

class ActivityLifecycleTracker(runtime: Any) : MeasurementComponent(runtime) {
    var inBackground = false
    val sessionTimer = SessionTimer()
}
