// Stand-in for Room's InvalidationTracker.ObserverWrapper: tells its observer which of its tables changed.
package androidx.room

class ObserverWrapper(val tableIds: Set<Int>, val observer: (Set<Int>) -> Unit) {
    fun notifyByTableInvalidStatus(invalidatedTableIds: Set<Int>) {
        val changed = tableIds.intersect(invalidatedTableIds)
        // Passes table ids on; Room passes table names.
        if (changed.isNotEmpty()) observer(changed)
    }
}
