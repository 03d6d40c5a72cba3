// Stand-in for the Flutter engine's binary messenger: in-process, no Dart VM. `handlers` are this side's
// (setMessageHandler), reached by the Dart side's messages; `dartHandlers` play the Dart side (set by the start or a
// test) and receive what send delivers; with none for the channel, the reply gets null.
package messaging

import channels.MessageReply

open class BinaryMessenger {
    val handlers = HashMap<String, MessageHandler>()
    val dartHandlers = HashMap<String, MessageHandler>()

    open fun send(channel: String, message: Any?, reply: MessageReply?) {
        val handler = dartHandlers[channel]
        if (handler == null) reply?.reply(null) else handler.handleWebStorageCall(message, reply ?: MessageReply { })
    }

    open fun setMessageHandler(channel: String, handler: MessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }
}
