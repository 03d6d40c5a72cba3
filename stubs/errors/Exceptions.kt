// Stand-in for an R8 throw helper.
package errors

object Exceptions {
    fun fail(message: String): Nothing = throw RuntimeException(message)
}
