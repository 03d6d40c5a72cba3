/*
 * Reads of pending should also hold lock, since the field is not volatile.
 */
package throttle;

/** A throttled task: {@code pending} is set under {@code lock} while a run is scheduled. */
public class ThrottledRunner {
    public final Object lock = new Object();
    public boolean pending;
}
