// Stand-in for androidx.work's Processor (obfuscated): `k` its lock, `j` its execution listeners, the workers it runs
// by work spec id; c(id) finds one, b(id) drops it; `l` its log tag.
package androidx.work.impl

class f_2 {
    @JvmField val k = Any()
    @JvmField val j = ArrayList<c_2>()
    @JvmField val workers = HashMap<String, s_2>()

    fun c(id: String): s_2? = workers[id]

    fun b(id: String): s_2? = workers.remove(id)

    companion object {
        @JvmField val l = "Processor"
    }
}
