// Stand-in for a tracing library's event data (library unknown): the value the params are refilled with.
package tracing;

public class EventData {
    public Object value;
}
