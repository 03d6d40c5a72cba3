// Stand-in for media3's player implementation: snapshot() = getCurrentTimeline().
package player;

public class PlaybackEngine implements media.Playback {
    public media.MediaTimeline timeline = new media.MediaTimeline();

    public media.MediaTimeline snapshot() {
        return timeline;
    }
}
