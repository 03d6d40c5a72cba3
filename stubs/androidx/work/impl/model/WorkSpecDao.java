// Stand-in for WorkManager's WorkSpecDao.
package androidx.work.impl.model;

public interface WorkSpecDao {
    WorkSpec getWorkSpec(String id);

    int countNonFinishedContentUriTriggerWorkers();
}
