// Stand-in for WorkManager's WorkDatabase: work specs kept in memory by id.
package androidx.work.impl;

import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;

import java.util.concurrent.ConcurrentHashMap;

public class WorkDatabase {
    public final ConcurrentHashMap<String, WorkSpec> specs = new ConcurrentHashMap<>();

    public WorkSpecDao workSpecDao() {
        return new WorkSpecDao() {
            public WorkSpec getWorkSpec(String id) {
                return specs.get(id);
            }

            // Counts every spec with that constraint; WorkManager counts only unfinished ones.
            public int countNonFinishedContentUriTriggerWorkers() {
                int count = 0;
                for (WorkSpec spec : specs.values()) {
                    if (spec.constraints.contains("contentUriTriggers")) count++;
                }
                return count;
            }
        };
    }
}
