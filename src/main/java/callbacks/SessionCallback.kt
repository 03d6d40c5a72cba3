/*
 * Declared as a fun interface so Kotlin callers can pass a lambda.
 */
package callbacks

/** Called after the session was renewed or cleared. */
fun interface SessionCallback {
    fun invoke()
}
