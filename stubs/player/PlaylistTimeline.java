// Stand-in for media3's PlaylistTimeline: the child timelines, one per media source holder.
package player;

public class PlaylistTimeline extends media.MediaTimeline {
    public final media.MediaTimeline[] childTimelines;

    public PlaylistTimeline(media.MediaTimeline... childTimelines) {
        this.childTimelines = childTimelines;
    }

    @Override
    public boolean isEmpty() {
        // True only without children; media3 counts windows.
        return childTimelines.length == 0;
    }
}
