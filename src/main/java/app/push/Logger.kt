/*
 * Functional interface, so a lambda can serve as the SDK logger.
 */
package app.push

/** The SDK logger. */
fun interface Logger {
    fun log(message: String)
}
