// Stand-in for Play services' Preconditions.
package gmscommon

object Preconditions {
    @JvmStatic
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException("null reference")
}
