// Stand-in for the Kotlin stdlib's requireNotNull/checkNotNull failure helpers.
package checks

object Failures {
    fun requireFailed(message: String): Nothing = throw IllegalArgumentException(message)

    fun checkFailed(message: String): Nothing = throw IllegalStateException(message)
}
