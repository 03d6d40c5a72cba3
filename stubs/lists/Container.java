// Stand-in for Kotlin's AbstractCollection (the collection whose elements are printed).
package lists;

public interface Container {
}
