// Stand-in for media3's MediaPeriodId as the analytics queue tracker keeps it.
package items;

public class MediaEntry {
    public final Object periodUid;

    public MediaEntry(Object periodUid) {
        this.periodUid = periodUid;
    }
}
