// Stand-in for androidx.work's WorkerWrapper (obfuscated): `c` the work spec it runs, `S` the future of its result.
package androidx.work.impl

import androidx.work.impl.model.WorkSpec

class s_2(@JvmField val c: WorkSpec) {
    @JvmField val S = futures.AbstractFuture()
}
