/*
 * Encodes outgoing values by swapping objects the instance manager knows for their identifiers,
 * recursing into lists; decoding returns the message unchanged.
 */
package webview

import app.replay.queue.StageHolder
import channels.MessageCodec

/** The proxy-API codec: registered objects go over as their instance-manager identifiers. */
class HelperFactory(@JvmField val registrar: StageHolder) : MessageCodec {
    /**
     * A getter, so the manager is read again from the registrar on every use.
     */
    private val manager get() = registrar.secondary as InstanceManager

    override fun encodeMessage(message: Any?): Any? = when {
        message is List<*> -> message.map { encodeMessage(it) }
        manager.containsInstance(message) -> manager.getIdentifier(message)
        else -> message
    }

    override fun decodeMessage(message: Any?): Any? = message
}
