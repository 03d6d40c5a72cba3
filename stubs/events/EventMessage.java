// Stand-in for an event message.
package events;

public class EventMessage {
    public final Object payload;

    public EventMessage(Object payload) {
        this.payload = payload;
    }
}
