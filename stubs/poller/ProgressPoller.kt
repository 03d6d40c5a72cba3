// Stand-in for a progress poller: counts its refreshes; running keeps it polling.
package poller

import android.os.Handler

class ProgressPoller(@JvmField val handler: Handler) {
    @JvmField var running = false
    var refreshes = 0

    fun refresh() {
        refreshes++
    }
}
