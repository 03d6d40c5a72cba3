// Stand-in for androidx.lifecycle.Lifecycle: the events the app dispatches and its observers.
package androidx.lifecycle

abstract class Lifecycle {
    /**
     * Holds only two of the seven events that androidx's Lifecycle.Event declares.
     */
    enum class Event { ON_PAUSE, ON_STOP }

    abstract fun addObserver(observer: LifecycleObserver)
}
