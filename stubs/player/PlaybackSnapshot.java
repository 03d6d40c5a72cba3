// Stand-in for media3's PlaybackInfo: timeline, period id, discontinuity start and position.
package player;

public class PlaybackSnapshot {
    public media.MediaTimeline timeline;
    public source.PeriodId periodId;
    public long discontinuityStartUs;
    public long positionUs;
}
