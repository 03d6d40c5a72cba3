// Stand-in for a library task that starts once when pending (unknown library).
package scheduling

open class PendingTask {
    @JvmField var running = false
    @JvmField var pending = false

    open fun start() {}
}
