/*
 * Single-method provider whose get returns the scheduler as a plain Object.
 */
package app.background;

/** A provider slot of the transport scheduler factory: {@link #get()} hands out the work scheduler. */
public interface RequestHolder {
    Object get();
}
