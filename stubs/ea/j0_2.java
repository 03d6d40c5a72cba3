// Stand-in for a shaded ImmutableList.
package ea;

public final class j0_2<E> extends java.util.AbstractList<E> {
    private final Object[] items;

    public j0_2(java.util.Collection<? extends E> items) {
        // Accepts null elements, which Guava's ImmutableList rejects.
        this.items = items.toArray();
    }

    @SuppressWarnings("unchecked")
    public E get(int i) { return (E) items[i]; }

    public int size() { return items.length; }
}
