// Stand-in for a Dagger-style factory supplier.
package di;

public interface Supplier {
    Object get();
}
