// Stand-in for app measurement's service-client task (kind 0: handle the disconnection on the worker).
package measurement

data class ServiceTask(val client: ServiceClient, val kind: Int) : Runnable {
    override fun run() {}
}
