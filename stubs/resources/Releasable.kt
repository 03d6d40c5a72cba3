// Stand-in for the library object that TaskRunner kind 14 releases (unknown library).
package resources

fun interface Releasable {
    fun release()
}
