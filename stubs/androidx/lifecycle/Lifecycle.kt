// Stand-in for androidx.lifecycle.Lifecycle: the events the app dispatches.
package androidx.lifecycle

abstract class Lifecycle {
    enum class Event { ON_PAUSE, ON_STOP }
}
