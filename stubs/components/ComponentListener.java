// Stand-in for Firebase components' ComponentFactory.
package components;

public interface ComponentListener {
    Object invokeComponent(ComponentSource source);
}
