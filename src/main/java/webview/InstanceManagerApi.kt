/*
 * Holds the messenger used to reach Dart and a codec that every instance shares. The codec returns
 * messages unchanged in both directions, so callers must pass values the messenger can carry as
 * they are.
 */
package webview

import channels.MessageCodec
import messaging.BinaryMessenger

/** Dart side of the instance manager: TaskRunner kind 16 sends removeStrongReference over [messenger]. */
class InstanceManagerApi(@JvmField val messenger: BinaryMessenger) {
    companion object {
        /** Its messages are lists of identifiers, which go over as they are. */
        @JvmStatic
        val codec: Lazy<MessageCodec> = lazy {
            object : MessageCodec {
                override fun encodeMessage(message: Any?) = message

                override fun decodeMessage(message: Any?) = message
            }
        }
    }
}
