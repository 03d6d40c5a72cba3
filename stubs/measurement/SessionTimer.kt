// Stand-in for app measurement's engagement timer: the last update it got and its timeout task.
package measurement

class SessionTimer {
    val timeoutTask: Any = TimeoutTask()
    var lastUpdate: List<Any>? = null

    fun update(elapsedMillis: Long, force: Boolean, immediate: Boolean): Boolean {
        lastUpdate = listOf(elapsedMillis, force, immediate)
        return true
    }
}
