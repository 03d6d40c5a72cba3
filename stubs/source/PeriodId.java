// Stand-in for media3's MediaPeriodId.
package source;

public class PeriodId {
}
