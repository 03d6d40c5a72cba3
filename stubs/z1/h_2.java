// Stand-in for media3's MediaMetricsListener (obfuscated name): g(context) makes one when the platform's media-metrics
// service exists, i() is its playback session's LogSessionId.
package z1;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.media.metrics.PlaybackSession;

public final class h_2 {
    public final PlaybackSession session;

    private h_2(PlaybackSession session) {
        this.session = session;
    }

    public static h_2 g(Context context) {
        MediaMetricsManager manager = (MediaMetricsManager) context.getSystemService(Context.MEDIA_METRICS_SERVICE);
        return manager == null ? null : new h_2(manager.createPlaybackSession());
    }

    public LogSessionId i() {
        return session.getSessionId();
    }
}
