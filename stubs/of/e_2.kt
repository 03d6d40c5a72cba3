// Stand-in for CoroutineContext.Element: a context of one element under its key.
package of

interface e_2 : g_2 {
    val key: f_2

    override fun get(key: f_2): e_2? = if (this.key == key) this else null

    override fun <R> fold(initial: R, operation: (R, e_2) -> R): R = operation(initial, this)

    override fun minusKey(key: f_2): g_2 = if (this.key == key) h_2.a else this
}
