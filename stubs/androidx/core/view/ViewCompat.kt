// Stand-in for androidx.core's ViewCompat: the compat insets listener set on the platform view.
package androidx.core.view

import android.view.View

object ViewCompat {
    @JvmStatic fun setOnApplyWindowInsetsListener(view: View, listener: OnApplyWindowInsetsListener?) {
        view.setOnApplyWindowInsetsListener(listener?.let { l -> View.OnApplyWindowInsetsListener { v, i -> l.onApplyWindowInsets(v, WindowInsetsCompat(i)).platform } })
    }
}
