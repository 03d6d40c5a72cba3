// Stand-in for the root-view hooks library's window lookup: the Window held by a decor view, else null.
package windows

import android.view.View
import android.view.Window

object WindowLookup {
    @JvmStatic
    fun windowOf(view: View): Window? =
        generateSequence<Class<*>>(view.javaClass) { it.superclass }
            .mapNotNull { c -> runCatching { c.getDeclaredField("mWindow") }.getOrNull() }
            .firstOrNull()?.let { f -> f.isAccessible = true; f.get(view) as? Window }
}
