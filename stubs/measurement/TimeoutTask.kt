// Stand-in for app measurement's delayed task; cancel() drops it.
package measurement

class TimeoutTask {
    var cancelled = false

    fun cancel() {
        cancelled = true
    }
}
