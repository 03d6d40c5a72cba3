// Stand-in for the root-view hooks library's per-window callbacks: the touch interceptors of one window, which
// see each touch of that window, in order, before the window's own callback.
package support

import android.view.MotionEvent
import android.view.Window
import brimelio.internal.TouchEventInterceptor
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import windows.DispatchResult

class WindowCallbacks(window: Window) {
    @JvmField val touchInterceptors = CopyOnWriteArrayList<Any>()

    init {
        val original = window.callback
        if (original != null) {
            window.callback = object : Window.Callback by original {
                override fun dispatchTouchEvent(event: MotionEvent): Boolean = dispatch(event, 0) { original.dispatchTouchEvent(it) }
            }
        }
    }

    private fun dispatch(event: MotionEvent, index: Int, end: (MotionEvent) -> Boolean): Boolean {
        val interceptor = touchInterceptors.getOrNull(index) as TouchEventInterceptor? ?: return end(event)
        return interceptor.intercept(event) { e ->
            if (dispatch(e, index + 1, end)) DispatchResult.CONSUMED else DispatchResult.NOT_CONSUMED
        } == DispatchResult.CONSUMED
    }

    companion object {
        private val byWindow = WeakHashMap<Window, WindowCallbacks>()

        @JvmStatic
        @Synchronized
        fun callbacksOf(window: Window): WindowCallbacks = byWindow.getOrPut(window) { WindowCallbacks(window) }
    }
}
