// Stand-in for the transport library's Clock.
package clock;

public interface ClockSource {
    long getTime();
}
