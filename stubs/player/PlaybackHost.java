// Stand-in for media3's analytics collector host: component = the collector.
package player;

public class PlaybackHost {
    public final analytics.PlaybackComponent component;

    public PlaybackHost(analytics.PlaybackComponent component) {
        this.component = component;
    }
}
