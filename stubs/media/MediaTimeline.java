// Stand-in for media3's Timeline: periods by uid, each at an offset in its window.
package media;

import java.util.HashMap;
import java.util.Map;

public class MediaTimeline {
    public final Map<Object, Long> periodOffsetsUs = new HashMap<>();

    public boolean isEmpty() {
        return periodOffsetsUs.isEmpty();
    }

    /** getPeriodByUid: fills period with the period's position in its window. */
    public PeriodInfo fillPeriod(Object periodUid, PeriodInfo period) {
        // Only the position is filled; media3's getPeriodByUid fills the whole Period.
        period.positionInWindowUs = periodOffsetsUs.get(periodUid);
        return period;
    }
}
