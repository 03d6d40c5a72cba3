// Stand-in for a media player's state poller: remembers the item it last saw.
package player

import android.os.Handler

class PlaybackPoller(@JvmField val handler: Handler, @JvmField val player: Player?) {
    var lastItem: Any? = null

    fun onItemChanged() {
        lastItem = player?.currentItem()
    }
}
