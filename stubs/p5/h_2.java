// Stand-in for WorkManager's WorkConstraintsTracker (obfuscated name): a(spec) = all of the spec's constraints hold.
package p5;

import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;

public class h_2 {
    public final Trackers trackers;

    public h_2(Trackers trackers) {
        this.trackers = trackers;
    }

    public boolean a(WorkSpec spec) {
        return trackers.met.containsAll(spec.constraints);
    }
}
