// Stand-in for an outside batch receiver (origin unknown).
package receivers

import collections.Batch

fun interface BatchReceiver {
    fun accept(batch: Batch)
}
