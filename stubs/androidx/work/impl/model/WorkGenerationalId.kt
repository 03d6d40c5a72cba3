// Stand-in for androidx.work's WorkGenerationalId and WorkSpec's generationalId() extension.
package androidx.work.impl.model

data class WorkGenerationalId(@JvmField val workSpecId: String, @JvmField val generation: Int)

fun WorkSpec.generationalId() = WorkGenerationalId(id, generation)
