// Stand-in for a window-insets helper (library unknown): the listeners and the last insets dispatched.
package windowinsets

import androidx.core.graphics.Insets

open class InsetsDispatcher {
    @JvmField val listeners = ArrayList<Any>()
    @JvmField var insets = Insets.NONE
    @JvmField var insetsIgnoringVisibility = Insets.NONE
}
