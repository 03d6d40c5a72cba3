// Stand-in for media3's ExoPlayerImpl state used by handlePlaybackInfo; updatePlaybackInfo is the player's own step.
package player;

import java.util.ArrayList;
import java.util.List;

public class PlayerCore {
    public int pendingAcks;
    public int pendingReason;
    public boolean hasPendingDiscontinuity;
    public PlaybackSnapshot playbackInfo = new PlaybackSnapshot();
    public int maskingIndex;
    public long maskingPositionMs;
    public final List<HolderSnapshot> holders = new ArrayList<>();
    public final media.PeriodInfo period = new media.PeriodInfo();
    public int index;

    public int currentIndex() {
        return index;
    }

    public void updatePlaybackInfo(PlaybackSnapshot info, int changeReason, boolean positionDiscontinuity,
            int discontinuityReason, long discontinuityPositionUs, int oldMaskingIndex, boolean repeatCurrent) {
        // Only stores info; ExoPlayerImpl's version also notifies listeners of each change.
        playbackInfo = info;
    }
}
