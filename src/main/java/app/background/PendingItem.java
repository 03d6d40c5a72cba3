/*
 * Holds a track with start and end positions fixed at construction, plus a mutable lastSeen that
 * stays 0 until assigned.
 */
package app.background;

import media.MediaTrack;

public final class PendingItem {
    public final MediaTrack owner;
    public final long startPosition;
    public final long endPosition;
    public long lastSeen;

    public PendingItem(MediaTrack owner, long startPosition, long endPosition) {
        this.owner = owner;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }
}
