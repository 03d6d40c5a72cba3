// Stand-in for media3's media period queue tracker; current is the playing period.
package analytics;

public class PeriodQueue {
    public Object current;
}
