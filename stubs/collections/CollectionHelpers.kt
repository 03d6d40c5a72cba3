// Stand-in for Kotlin's toList (obfuscated name): a copy to iterate while the source changes.
package collections

object CollectionHelpers {
    @JvmStatic
    fun snapshot(source: Collection<*>): List<*> = source.toList()
}
