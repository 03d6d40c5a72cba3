// Stand-in for WorkManager's WorkSpec: the work id and the names of the constraints it needs.
package androidx.work.impl.model;

import java.util.Set;

public class WorkSpec {
    public final String id;
    public final Set<String> constraints;
    public int generation;

    public WorkSpec(String id, Set<String> constraints) {
        this.id = id;
        this.constraints = constraints;
    }
}
