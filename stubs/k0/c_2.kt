package k0

/** Stand-in for the androidx.credentials caller callback; told when the sign-in UI can't start. */
fun interface c_2 {
    fun onError(message: String)
}
