// Stand-in for a window-insets helper's listener (library unknown): the insets it was given, then onInsetsChanged.
package windowinsets

import androidx.core.graphics.Insets

abstract class InsetsListener {
    @JvmField var insets = Insets.NONE
    @JvmField var insetsIgnoringVisibility = Insets.NONE

    abstract fun onInsetsChanged()
}
