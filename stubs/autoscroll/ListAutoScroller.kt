// Stand-in for appcompat's ListViewAutoScrollHelper state: scroller, flags and the list it scrolls.
package autoscroll

import android.view.View
import android.widget.ListView

class ListAutoScroller(@JvmField val listView: ListView) {
    @JvmField val target: View = listView
    @JvmField val scroller = ClampedScroller()
    @JvmField var animating = false
    @JvmField var needsReset = false
    @JvmField var needsCancel = false

    fun shouldAnimate(): Boolean {
        val direction = Math.signum(scroller.velocityY).toInt()
        return direction != 0 && listView.canScrollList(direction)
    }
}
