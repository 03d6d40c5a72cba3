/*
 * Turns Dart's raw reply into a Result and hands it to the stored callback. The channel name in
 * the not-connected error is built from a fixed prefix and a table looked up by kind.
 */
package webview

/**
 * Dart's reply to an event sent on the channel that [kind] names: a one-element list is success, a longer one is
 * [code, message, details], anything else means the channel is not connected. The result goes to [callback].
 */
class ReplyListener(
    @JvmField val callback: (Result<Unit>) -> Unit,
    @JvmField val kind: Int,
) : messaging.ReplyListener {

    override fun onPigeonReply(reply: Any?) {
        callback(
            when {
                // Null also lands here, since null is not a List. For a kind missing from the
                // table the lookup yields null, so the message ends in the prefix followed by
                // null.
                reply !is List<*> -> Result.failure(
                    ApiError("channel-error", "Unable to establish connection on channel: '$PREFIX${CHANNELS[kind]}'.", ""),
                )
                // Example: ["err", "bad", null] has size 3, so the failure carries code err,
                // message bad and null details. A one-element list, and also an empty one, reach
                // the success branch.
                reply.size > 1 -> Result.failure(ApiError(reply[0] as String, reply[1] as String, reply[2] as String?))
                else -> Result.success(Unit)
            },
        )
    }

    private companion object {
        const val PREFIX = "dev.flutter.pigeon.webview_flutter_android."
        val CHANNELS = mapOf(
            9 to "WebViewClient.onReceivedLoginRequest",
            10 to "PigeonInternalInstanceManager.removeStrongReference",
            11 to "WebViewClient.onReceivedClientCertRequest",
            12 to "WebViewClient.requestLoading",
            16 to "WebViewClient.onReceivedHttpAuthRequest",
            19 to "WebViewClient.onScaleChanged",
            20 to "WebViewClient.doUpdateVisitedHistory",
            21 to "JavaScriptChannel.postMessage",
        )
    }
}
