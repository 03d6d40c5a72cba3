// Stand-in for media3's HLS playlist tracker.
package stream;

public class PlaylistTracker {
    public final TrackerState state = new TrackerState();
}
