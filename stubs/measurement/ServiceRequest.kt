// Stand-in for app measurement's request to its service (kind 2: send the app info).
package measurement

data class ServiceRequest(val client: ServiceClient, val info: Any, val kind: Int) : Runnable {
    override fun run() {}
}
