// Stand-in for media3's ExoPlayerImpl.MediaSourceHolderSnapshot: its current timeline.
package player;

public class HolderSnapshot {
    public media.MediaTimeline timeline;
}
