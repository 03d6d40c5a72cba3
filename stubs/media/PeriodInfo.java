// Stand-in for media3's Timeline.Period: its position in the window.
package media;

public class PeriodInfo {
    public long positionInWindowUs;
}
