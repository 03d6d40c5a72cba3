// Stand-in for WorkManager's ExecutionListener (obfuscated name).
package androidx.work.impl;

import androidx.work.impl.model.WorkGenerationalId;

public interface c_2 {
    void c(WorkGenerationalId id, boolean needsReschedule);
}
