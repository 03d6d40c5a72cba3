/*
 * Immutable transport context; withPriority returns a new Stage that changes only the priority and
 * shares the same extras array, so the original keeps its priority.
 */
package app.replay.queue;

import transport.Priority;

/** The transport context: backend name, extras and priority. */
public final class Stage {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public Stage(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public Stage withPriority(Priority priority) {
        return new Stage(backendName, extras, priority);
    }
}
