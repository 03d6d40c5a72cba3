// Stand-in for media3's MediaPeriodId: period uid and ad group (-1 = not an ad).
package source;

import java.util.Objects;

public class PeriodId {
    public Object periodUid;
    public int adGroupIndex = -1;

    public boolean isAd() {
        return adGroupIndex != -1;
    }

    @Override
    public boolean equals(Object o) {
        // Unlike media3, ignores ad index and window sequence number.
        return o instanceof PeriodId && Objects.equals(periodUid, ((PeriodId) o).periodUid)
                && adGroupIndex == ((PeriodId) o).adGroupIndex;
    }

    @Override
    public int hashCode() {
        return Objects.hash(periodUid, adGroupIndex);
    }
}
