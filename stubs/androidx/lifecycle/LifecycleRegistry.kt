// Stand-in for androidx.lifecycle.LifecycleRegistry: keeps the last event it was handed.
package androidx.lifecycle

open class LifecycleRegistry {
    var lastEvent: Lifecycle.Event? = null

    open fun handleLifecycleEvent(event: Lifecycle.Event) {
        lastEvent = event
    }
}
