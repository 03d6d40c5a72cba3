// Stand-in for the firebase_auth plugin's parsers: a token result becomes the map sent to Dart.
package parsers

object Parsers {
    @JvmStatic fun parseTokenResult(result: Any?): Map<String, Any?> = mapOf("token" to result?.toString())
}
