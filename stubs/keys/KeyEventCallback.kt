// Stand-in for Flutter's KeyEventChannel.EventResponseHandler.
package keys

fun interface KeyEventCallback {
    fun onResponse(handled: Boolean)
}
