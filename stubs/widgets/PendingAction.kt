// Stand-in for a deferred widget action.
package widgets

fun interface PendingAction {
    fun execute()
}
