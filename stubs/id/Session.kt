// Stand-in for a library's running session (unknown library): stop() ends it.
package id

open class Session(@JvmField var running: Boolean) {
    fun isRunning() = running

    open fun stop() {
        running = false
    }
}
