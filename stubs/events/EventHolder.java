// Stand-in for the transport library's Event: priority, payload and optional product metadata.
package events;

import transport.Priority;

public final class EventHolder {
    public final Object payload;
    public final Priority priority;
    public final EventMeta meta;

    /**
     * Unlike the transport library's Event, whose AutoValue constructor throws
     * NullPointerException on a null payload or priority, this stub accepts nulls.
     */
    public EventHolder(Object payload, Priority priority, EventMeta meta) {
        this.payload = payload;
        this.priority = priority;
        this.meta = meta;
    }
}
