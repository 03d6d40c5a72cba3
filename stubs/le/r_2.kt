// Stand-in for Flutter's MethodChannel (obfuscated name): a(method, arguments, result) invokes a method on the
// Dart side; the Dart side's calls reach the handler set with setMethodCallHandler.
package le

import messaging.BinaryMessenger
import messaging.MessageHandler

class r_2(val messenger: BinaryMessenger, val name: String) {
    fun a(method: String, arguments: Any?, result: messaging.ResultSink?) {
        // Every reply reaches success, null included; Flutter's MethodChannel gives notImplemented
        // for a null reply and error for an error envelope.
        messenger.send(name, MethodCall(method, arguments)) { result?.success(it) }
    }

    fun setMethodCallHandler(handler: ((MethodCall, h_2) -> Unit)?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            MessageHandler { message, reply ->
                h(message as MethodCall, object : h_2 {
                    override fun success(result: Any?) = reply.reply(result)

                    override fun error(code: String, message: String?, details: Any?) =
                        reply.reply(listOf(code, message, details))

                    override fun notImplemented() = reply.reply(null)
                })
            }
        })
    }
}
