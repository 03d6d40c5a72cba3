// Stand-in for kotlin.coroutines.CoroutineContext (an obfuscated copy): keyed elements that fold and combine.
package of

interface g_2 {
    operator fun get(key: f_2): e_2?

    fun <R> fold(initial: R, operation: (R, e_2) -> R): R

    fun minusKey(key: f_2): g_2

    /** Folds [context] into this one with the app's own fold step (Function2Dispatcher kind 17). */
    operator fun plus(context: g_2): g_2 =
        if (context === h_2.a) this else context.fold(this) { acc, e -> app.push.Function2Dispatcher(17).invoke(acc, e) as g_2 }
}
