// Stand-in for media3's MediaMetricsListener: each static report hands the event to the listener's session.
package metrics;

import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

public class MetricsReporter {
    /**
     * report is empty here, so events are dropped; media3 passes each to the platform
     * PlaybackSession.
     */
    public static void reportTrackChange(MetricsReporter r, TrackChangeEvent e) {
        r.report(e);
    }

    public static void reportNetwork(MetricsReporter r, NetworkEvent e) {
        r.report(e);
    }

    public static void reportPlaybackError(MetricsReporter r, PlaybackErrorEvent e) {
        r.report(e);
    }

    public static void reportPlaybackMetrics(MetricsReporter r, PlaybackMetrics e) {
        r.report(e);
    }

    public static void reportPlaybackState(MetricsReporter r, PlaybackStateEvent e) {
        r.report(e);
    }

    /** The platform PlaybackSession's report call. */
    protected void report(Object event) {
    }
}
