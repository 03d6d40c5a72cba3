// Stand-in for androidx.arch.core's SafeIterableMap: iterates over a snapshot, so entries may change meanwhile.
package arch

class SafeIterableMap<K, V> {
    val entries = LinkedHashMap<K, V>()

    /**
     * Iterates a copy; androidx iterates the live entries.
     */
    operator fun iterator() = SafeIterator(entries.entries.toList().iterator())
}
