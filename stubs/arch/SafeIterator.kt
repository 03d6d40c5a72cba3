// Stand-in for androidx.arch.core's SafeIterableMap iterator.
package arch

class SafeIterator(private val entries: Iterator<Map.Entry<*, *>>) : Iterator<Map.Entry<*, *>> by entries
