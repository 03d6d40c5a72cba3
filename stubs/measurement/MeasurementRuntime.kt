// Stand-in for app measurement's runtime (Google Analytics for Firebase): the components its tasks reach.
package measurement

import android.content.Context

class MeasurementRuntime(val context: Context) {
    val logger = MeasurementLogger()
    val preferences = MeasurementPreferences()
    val config = MeasurementConfig()
    val utils = MeasurementUtils(this)
    val triggerManager = TriggerManager(this)
    val uploadScheduler = UploadScheduler()
    val scheduler = WorkerScheduler()
    private val client = ServiceClient(this)

    fun serviceClient() = client

    companion object {
        // The library's "component not initialized / created / started" checks.
        fun ensureInitialized(component: Any?) = checkNotNull(component) { "Component not initialized" }

        fun ensurePresent(component: Any?) = checkNotNull(component) { "Component not present" }

        fun ensureCreated(component: Any?) = checkNotNull(component) { "Component not created" }

        fun ensureStarted(component: Any?) = checkNotNull(component) { "Component not started" }
    }
}
