// Stand-in for app measurement's service client: requests are queued for the bound service.
package measurement

import android.content.ComponentName

class ServiceClient(runtime: Any) : MeasurementComponent(runtime) {
    var service: Any? = null
    var disconnected: ComponentName? = null
    val requests = ArrayList<Runnable>()

    fun hasService() = service != null

    fun onServiceDisconnected(name: ComponentName) {
        service = null
        disconnected = name
    }

    fun buildAppInfo(backgrounded: Boolean): Any =
        mapOf("app_id" to (runtime as MeasurementRuntime).context.packageName, "backgrounded" to backgrounded)

    fun runOnService(request: Runnable) {
        requests.add(request)
    }
}
