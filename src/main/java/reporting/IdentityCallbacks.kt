package reporting

import android.util.Log

/** Ends a push identity request that failed: the reason is logged and the request goes on without a token. */
object IdentityCallbacks {
    @JvmStatic
    fun failWith(message: String, callback: (String?) -> Unit) {
        Log.w("BrimeLio", message)
        callback(null)
    }
}
