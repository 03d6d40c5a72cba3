/*
 * Pairs payload bytes with the Serializer that encoded them; a null encoding fails at
 * construction, while null bytes are accepted.
 */
package app.replay.queue;

import events.Serializer;

/** An encoded event payload. */
public final class BodyHolder {
    public final Serializer encoding;
    public final byte[] bytes;

    public BodyHolder(Serializer encoding, byte[] bytes) {
        if (encoding == null) {
            throw new NullPointerException("encoding is null");
        }
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
