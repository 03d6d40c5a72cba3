// Stand-in for WorkManager's ConstraintTracker: listeners under a lock; subclasses start and stop the tracking.
package tracking

abstract class ConstraintTracker {
    @JvmField val lock = Any()
    @JvmField val listeners = LinkedHashSet<RegistryListener>()

    abstract fun stopTracking()
}
