package app.push

/** The SDK logger; obfuscated callers write `Logger.a(msg)` for [log]. */
fun interface Logger {
    fun log(message: String)
}
