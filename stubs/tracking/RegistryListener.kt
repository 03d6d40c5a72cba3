// Stand-in for WorkManager's ConstraintListener.
package tracking

fun interface RegistryListener {
    fun onConstraintChanged(value: Any?)
}
