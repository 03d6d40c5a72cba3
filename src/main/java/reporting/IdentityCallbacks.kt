/*
 * Logs through the SDK singleton first, then calls the callback with a null token on the calling
 * thread.
 */
package reporting

/** Ends a push identity request that failed: the reason goes to the SDK log and the request goes on without a token. */
object IdentityCallbacks {
    @JvmStatic
    fun failWith(message: String, callback: (String?) -> Unit) {
        sc.SdkCore.INSTANCE.log(message)
        callback(null)
    }
}
