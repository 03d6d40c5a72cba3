// Stand-in for Firebase's Provider<T>.
package inject;

public interface ProviderOf {
    Object get();
}
