// Stand-in for androidx.lifecycle.LifecycleRegistry: keeps its observers and the last event it was handed.
package androidx.lifecycle

open class LifecycleRegistry : Lifecycle() {
    var lastEvent: Lifecycle.Event? = null
    val observers = ArrayList<LifecycleObserver>()

    override fun addObserver(observer: LifecycleObserver) {
        observers.add(observer)
    }

    /**
     * The event is only stored here, while androidx also moves the state and notifies observers.
     */
    open fun handleLifecycleEvent(event: Lifecycle.Event) {
        lastEvent = event
    }
}
