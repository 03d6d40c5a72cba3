// Stand-in for Flutter's BasicMessageChannel: encodes with its codec and hands the message to the messenger.
package channels

import messaging.BinaryMessenger
import messaging.MessageHandler

class BasicMessageChannel(
    val messenger: BinaryMessenger,
    val name: String,
    val codec: MessageCodec,
    val taskQueue: Any?,
) {
    fun send(message: Any?) = send(message, null)

    fun send(message: Any?, reply: MessageReply?) {
        messenger.send(name, codec.encodeMessage(message), reply?.let { r -> MessageReply { r.reply(codec.decodeMessage(it)) } })
    }

    /**
     * The task queue is never passed on; Flutter registers the handler with it.
     */
    fun setMessageHandler(handler: MessageHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            MessageHandler { message, reply ->
                h.handleWebStorageCall(codec.decodeMessage(message)) { reply.reply(codec.encodeMessage(it)) }
            }
        })
    }
}
