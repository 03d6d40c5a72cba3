// Stand-in for EmptyCoroutineContext; a is the instance.
package of

object h_2 : g_2 {
    @JvmField val a: g_2 = this

    override fun get(key: f_2): e_2? = null

    override fun <R> fold(initial: R, operation: (R, e_2) -> R): R = initial

    override fun minusKey(key: f_2): g_2 = this

    override fun plus(context: g_2): g_2 = context
}
