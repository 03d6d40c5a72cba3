// Stand-in for WorkManager's listener registration on a ConstraintTracker.
package tracking

class Registration(@JvmField val registry: ConstraintTracker)
