/*
 * Copies every RequestBuilder field once in a package-private constructor, so only build makes
 * one, and reassigning builder fields later leaves it unchanged; the metadata map and payload are
 * shared, not copied.
 */
package app.replay.queue;

import java.util.Map;

/** A built event record. */
public final class APIFields {
    public final Map<String, String> metadata;
    public final long eventMillis;
    public final long uptimeMillis;
    public final String transportName;
    public final BodyHolder payload;
    public final Integer code;
    public final Integer productId;

    APIFields(RequestBuilder builder) {
        metadata = builder.metadata;
        eventMillis = builder.eventMillis;
        uptimeMillis = builder.uptimeMillis;
        transportName = builder.transportName;
        payload = builder.payload;
        code = builder.code;
        productId = builder.productId;
    }
}
