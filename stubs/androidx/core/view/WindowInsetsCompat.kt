// Stand-in for androidx.core's WindowInsetsCompat over the platform's WindowInsets (type masks taken as the platform's).
package androidx.core.view

import android.view.WindowInsets
import androidx.core.graphics.Insets

class WindowInsetsCompat(@JvmField val platform: WindowInsets) {
    fun getInsets(typeMask: Int) = Insets.toCompatInsets(platform.getInsets(typeMask))

    fun getInsetsIgnoringVisibility(typeMask: Int) = Insets.toCompatInsets(platform.getInsetsIgnoringVisibility(typeMask))
}
