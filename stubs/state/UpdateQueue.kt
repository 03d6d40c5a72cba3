// Stand-in for a media player's listener set (media3 ListenerSet-like): queues an event for a listener index.
package state

import app.background.QueuedAction

open class UpdateQueue {
    @JvmField val queued = ArrayList<Pair<Int, QueuedAction>>()

    open fun enqueue(index: Int, action: QueuedAction) {
        queued.add(index to action)
    }
}
