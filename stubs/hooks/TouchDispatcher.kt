// Stand-in for the root-view hooks library's dispatch step: hands the event on and tells whether it was consumed.
package hooks

import android.view.MotionEvent

fun interface TouchDispatcher {
    fun invoke(event: MotionEvent): Any?
}
