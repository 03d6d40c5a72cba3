// Stand-in for WorkManager's Trackers: the names of the constraints that currently hold.
package androidx.work.impl.constraints.trackers;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Trackers {
    public final Set<String> met = ConcurrentHashMap.newKeySet();
}
