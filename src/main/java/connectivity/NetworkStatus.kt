/*
 * A fun interface, so any lambda returning a Boolean can serve as the check.
 */
package connectivity

/** Tells the SDK whether the device is online. */
fun interface NetworkStatus {
    fun isConnected(): Boolean
}
