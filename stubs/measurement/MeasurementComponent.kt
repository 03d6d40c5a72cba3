// Stand-in for app measurement's component base: its runtime, and the controller it counts its start in.
package measurement

open class MeasurementComponent(@JvmField val runtime: Any, val controller: UploadController? = null) {
    fun checkOnWorkerThread() {}

    fun checkActive() {}

    fun initialize() {
        controller?.let { it.startedCount++ }
    }
}
