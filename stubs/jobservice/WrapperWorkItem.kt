// Stand-in for JobIntentService's WrapperWorkItem: completing it completes the job's work item.
package jobservice

import android.app.job.JobWorkItem

class WrapperWorkItem(val engine: JobServiceEngine, val item: JobWorkItem) : GenericWorkItem(item.intent) {
    override fun complete() {
        synchronized(engine.mLock) { engine.mParams?.completeWork(item) }
    }
}
