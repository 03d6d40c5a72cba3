// Stand-in for a view matcher interface of an outside library.
package views

import android.view.View

fun interface ViewMatcher {
    fun matchesAnyClass(view: View): Boolean
}
