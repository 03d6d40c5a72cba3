// Stand-in for the credential provider's result callback.
package credentials

fun interface CredentialCallback {
    fun onResult(result: Any?)
}
