// Stand-in for a message listener.
package listeners;

public interface MessageListener {
    void onMessage(Object payload);
}
