// Stand-in for the root-view hooks library's per-window callbacks: the touch interceptors of one window.
package support

import android.view.Window
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

class WindowCallbacks {
    @JvmField val touchInterceptors = CopyOnWriteArrayList<Any>()

    companion object {
        private val byWindow = WeakHashMap<Window, WindowCallbacks>()

        @JvmStatic
        @Synchronized
        fun callbacksOf(window: Window): WindowCallbacks = byWindow.getOrPut(window) { WindowCallbacks() }
    }
}
