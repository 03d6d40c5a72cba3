// Stand-in for Firebase components' ComponentContainer.
package components;

public interface ComponentSource {
    Object get(ComponentQualifier qualifier);
}
