// Stand-in for media3's ExoPlayerImplInternal.PlaybackInfoUpdate.
package updates;

public class PlaybackInfoUpdate {
    public int ackCount;
    public boolean hasDiscontinuity;
    public int discontinuityReason;
    public Object info;
}
