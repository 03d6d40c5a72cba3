// Stand-in for Flutter's BasicMessageChannel.MessageHandler (onMessage).
package messaging

import channels.MessageReply

fun interface MessageHandler {
    fun handleWebStorageCall(message: Any?, reply: MessageReply)
}
