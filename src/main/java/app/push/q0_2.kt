package app.push

/** The SDK logger; obfuscated callers write `q0_2.a(msg)` for [log]. */
fun interface q0_2 {
    fun log(message: String)
}
