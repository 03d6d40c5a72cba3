// Stand-in for Flutter's MethodChannel.Result (also stood for by le.h_2, which extends it).
package messaging

interface ResultSink {
    fun success(result: Any?)

    fun error(code: String, message: String?, details: Any?)

    fun notImplemented()
}
