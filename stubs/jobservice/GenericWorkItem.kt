// Stand-in for JobIntentService's GenericWorkItem (the compat form: complete marks the start id done).
package jobservice

import android.content.Intent

open class GenericWorkItem(@JvmField val intent: Intent) {
    var completed = false

    /**
     * This only sets completed. JobIntentService's compat item calls stopSelf with its start id.
     */
    open fun complete() {
        completed = true
    }
}
