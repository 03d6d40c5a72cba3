// Stand-in for the webview plugin library's empty reply callback (an obfuscated lambda class): Dart's answer to an
// event that needs none is received and dropped.
package callbacks

class ReplyHandle(@JvmField val kind: Int) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {}
}
