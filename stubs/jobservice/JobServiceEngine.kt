// Stand-in for JobIntentService's JobServiceEngineImpl: its lock, the running job's parameters and the service.
package jobservice

import android.app.Service
import android.app.job.JobParameters

class JobServiceEngine(@JvmField val mService: Service) {
    @JvmField val mLock = Any()
    @JvmField var mParams: JobParameters? = null
}
