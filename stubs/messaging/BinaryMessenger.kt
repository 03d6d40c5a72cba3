// Stand-in for the Flutter engine's binary messenger: in-process, no Dart VM. A message goes to the handler
// registered for its channel name (the Dart side, played by the start or a test); with none, the reply gets null.
package messaging

import channels.MessageReply

open class BinaryMessenger {
    val handlers = HashMap<String, MessageHandler>()

    open fun send(channel: String, message: Any?, reply: MessageReply?) {
        val handler = handlers[channel]
        if (handler == null) reply?.reply(null) else handler.handleWebStorageCall(message, reply ?: MessageReply { })
    }

    open fun setMessageHandler(channel: String, handler: MessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }
}
