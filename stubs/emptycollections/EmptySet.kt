// Stand-in for the Kotlin stdlib's EmptySet.
package emptycollections

class EmptySet private constructor() : Set<Nothing> by emptySet() {
    companion object {
        @JvmField val INSTANCE = EmptySet()
    }
}
