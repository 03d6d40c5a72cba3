// Stand-in for the data transport runtime's SynchronizationGuard.CriticalSection.
package sync

fun interface CriticalSection {
    fun execute(): Any?
}
