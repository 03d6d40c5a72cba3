// Stand-in for the firebase_auth plugin's error helpers (the auth plugin's, not the SDK's util.IoUtils).
package auth

object IoUtils {
    @JvmStatic fun noUserError(): Exception = IllegalStateException("NO_CURRENT_USER: No user currently signed in.")

    @JvmStatic fun errorOf(e: Exception): Exception = (e.cause as? Exception) ?: e
}
