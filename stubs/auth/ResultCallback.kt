// Stand-in for the firebase_auth plugin's result callback.
package auth

interface ResultCallback {
    fun success(result: Any?)

    fun error(error: Throwable)
}
