// Stand-in for androidx.work's ExecutionListener (obfuscated): c(id, needsReschedule) = onExecuted.
package androidx.work.impl

import androidx.work.impl.model.WorkGenerationalId

fun interface c_2 {
    fun c(id: WorkGenerationalId, needsReschedule: Boolean)
}
