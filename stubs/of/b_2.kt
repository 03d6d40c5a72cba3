// Stand-in for CombinedContext: element b on top of the rest c.
package of

/**
 * Lacks Kotlin CombinedContext's equals, so contexts with the same elements compare unequal here.
 */
class b_2(@JvmField val b: e_2, @JvmField val c: g_2) : g_2 {
    override fun get(key: f_2): e_2? = b[key] ?: c[key]

    override fun <R> fold(initial: R, operation: (R, e_2) -> R): R = operation(c.fold(initial, operation), b)

    override fun minusKey(key: f_2): g_2 {
        if (b[key] != null) return c
        val rest = c.minusKey(key)
        return if (rest === c) this else if (rest === h_2.a) b else b_2(b, rest)
    }

    override fun toString(): String = "[" + fold("") { acc, e -> app.push.Function2Dispatcher(16).invoke(acc, e) as String } + "]"
}
