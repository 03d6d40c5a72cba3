// Stand-in for a Play services service-connection task: its listener and the result it completed with.
package services

class ServiceConnectionTask(@JvmField val listener: ConnectionListener) {
    var result: Any? = null

    fun complete(result: Any?) {
        this.result = result
    }
}
