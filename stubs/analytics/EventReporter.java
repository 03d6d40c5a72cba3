// Stand-in for media3's analytics collector: stamps each event with its time and keeps what it sent.
package analytics;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import source.PeriodId;

public class EventReporter {
    public final PeriodQueue periods = new PeriodQueue();
    public final List<List<Object>> sent = new ArrayList<>();

    public Object eventTimeFor(PeriodId period) {
        return Arrays.asList(SystemClock.elapsedRealtime(), period);
    }

    public Object currentEventTime() {
        return eventTimeFor((PeriodId) periods.current);
    }

    public void sendEvent(Object eventTime, int eventId, Object event) {
        // Only records the event; media3's collector also hands it to its listeners.
        sent.add(Arrays.asList(eventTime, eventId, event));
    }
}
