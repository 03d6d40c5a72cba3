// Stand-in for a library scheduler (unknown library): runs posted tasks.
package timing

fun interface ClockSource {
    fun post(task: Runnable)
}
