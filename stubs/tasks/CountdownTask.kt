// Stand-in for a library countdown (unknown library): finish() runs when the count reaches zero.
package tasks

open class CountdownTask(@JvmField var pendingCount: Long) {
    @JvmField val lock = Any()
    @JvmField var closed = false
    @JvmField var failure: Throwable? = null

    open fun finish() {}
}
