// Stand-in for a tracing library's base values applied to an event's params (library unknown).
package tracing;

public class TracingEventBase {
}
