// Stand-in for javax.inject's Provider, as Firebase's generated factories use it.
package di;

public interface Provider {
    Object get();
}
