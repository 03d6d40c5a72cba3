// Stand-in for media3's DefaultAnalyticsCollector: tracker = its MediaPeriodQueueTracker, playback = the player.
package analytics;

public class PlaybackComponent {
    public final com.google.android.gms.internal.firebase_auth_api.j_2 tracker =
            new com.google.android.gms.internal.firebase_auth_api.j_2();
    public media.Playback playback;
}
