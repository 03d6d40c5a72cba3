// Stand-in for the Kotlin stdlib's SetBuilder (buildSet): a set filled, then built.
package collections

class SetBuilder<E>(val backing: MutableSet<E> = LinkedHashSet()) : AbstractMutableSet<E>() {
    override val size get() = backing.size

    override fun add(element: E) = backing.add(element)

    override fun iterator() = backing.iterator()
}
