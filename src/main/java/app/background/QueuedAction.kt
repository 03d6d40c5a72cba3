package app.background

/** The event that a listener set queues for its listeners; [kind] says which event. */
class QueuedAction(@JvmField val kind: Int)
