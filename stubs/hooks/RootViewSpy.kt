// Stand-in for the root-view hooks library's spy: follows the root views that Android's WindowManagerGlobal keeps in its
// views list, and tells each listener when one is added or removed.
package hooks

import android.view.View
import android.view.WindowManagerGlobal
import brimelio.internal.RootViewListener
import java.util.concurrent.CopyOnWriteArrayList

class RootViewSpy {
    /** The root views attached to the window manager now. */
    @JvmField val rootViews: List<View> = object : AbstractList<View>() {
        override val size get() = views().size
        override fun get(index: Int) = views()[index]
    }

    /** Told of later changes; adding one follows the current window manager (Robolectric makes one a test). */
    @JvmField val listeners = object : CopyOnWriteArrayList<Any>() {
        override fun add(element: Any) = super.add(element).also { views() }
    }

    /** The window manager's views list, reporting each root view it adds or removes. */
    private inner class Views(views: List<View>) : ArrayList<View>(views) {
        override fun add(element: View) = super.add(element).also { tell(element, true) }
        override fun removeAt(index: Int): View = super.removeAt(index).also { tell(it, false) }
    }

    private fun tell(view: View, added: Boolean) =
        listeners.forEach { (it as RootViewListener).onRootViewChanged(view, added) }

    /** The current window manager's views list, swapped once for a reporting copy. */
    @Suppress("UNCHECKED_CAST")
    private fun views(): List<View> {
        val global = WindowManagerGlobal.getInstance()
        fun field(name: String) = WindowManagerGlobal::class.java.getDeclaredField(name).apply { isAccessible = true }
        val views = field("mViews")
        return synchronized(field("mLock").get(global)) {
            val current = views.get(global) as ArrayList<View>
            current as? Views ?: Views(current).also { views.set(global, it) }
        }
    }
}
