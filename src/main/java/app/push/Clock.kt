/*
 * Functional interface, so a lambda such as the config default can serve as one.
 */
package app.push

/** The SDK's time source, in epoch milliseconds. */
fun interface Clock {
    fun now(): Long
}
