/*
 * Answers one asset-manager channel call per message. It unpacks the argument list and runs the
 * operation chosen by kind against the registrar's asset config. Then it replies exactly once,
 * with the result or an error.
 */
package webview

import channels.MessageReply
import messaging.MessageHandler

/**
 * A FlutterAssetManager channel: kind 0 registers the registrar's asset config under the given id, kind 1 lists an
 * asset folder, kind 2 looks an asset's path up by name. Replies are [result], or [code, message, details].
 */
class AssetHandler(@JvmField val host: AssetHost, @JvmField val kind: Int) : MessageHandler {
    override fun handleWebStorageCall(message: Any?, reply: MessageReply) {
        val args = message as List<Any?>
        val config = host.registrar.quinary as AssetConfig
        val wrapped: List<Any?> = try {
            when (kind) {
                0 -> {
                    (host.registrar.secondary as InstanceManager).register(args[0] as Long, config)
                    // A success reply is a one-element list and an error reply has three elements,
                    // which is how the two are told apart.
                    listOf(null)
                }
                // A null folder listing becomes an empty list.
                1 -> listOf(config.assets.list(args[1] as String)?.toList() ?: emptyList<String>())
                else -> listOf(config.loader.getAssetFilePathByName(args[1] as String))
            }
        } catch (exception: Throwable) {
            // Any Throwable, including a ClassCastException from a malformed argument, becomes the
            // three-element error reply.
            listOf(exception.javaClass.simpleName, exception.toString(), "Cause: " + exception.cause)
        }
        reply.reply(wrapped)
    }
}
