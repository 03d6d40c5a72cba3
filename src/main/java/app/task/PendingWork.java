/*
 * Shared between threads: outcome is volatile, so a value set on one thread is seen by a draining
 * loop on another without locking.
 */
package app.task;

import java.util.ArrayList;

/** Pending work: entries run in order until the list is empty or {@code outcome} is set. */
public class PendingWork {
    public final ArrayList<kd.d_2> entries = new ArrayList<>();
    /** Set once the work is finished or failed; stops the draining. */
    public volatile Object outcome;
}
