/*
 * Callers set the public fields directly, then build copies them into an APIFields.
 */
package app.replay.queue;

import java.util.Map;

/** Builder of an event record; build() requires the transport name, payload and clocks. */
public final class RequestBuilder {
    public Map<String, String> metadata;
    public long eventMillis;
    public long uptimeMillis;
    public String transportName;
    public BodyHolder payload;
    public Integer code;
    public Integer productId;

    public APIFields build() {
        // Only transport name, payload and metadata are checked: the clocks are primitives that
        // stay 0 if unset, and code and productId may be null.
        if (transportName == null || payload == null || metadata == null) {
            throw new IllegalStateException("Missing required properties of the event record");
        }
        return new APIFields(this);
    }
}
