// Stand-in for Flutter's MethodChannel.Result (obfuscated name).
package le

interface h_2 {
    fun success(result: Any?)

    fun error(code: String, message: String?, details: Any?)

    fun notImplemented()
}
