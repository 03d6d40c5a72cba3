// Stand-in for Play services' BaseGmsClient: disconnect keeps the reason it was given.
package gmscommon

open class BaseGmsClient {
    var disconnectReason: String? = null

    /**
     * This only records the reason. Play services' BaseGmsClient also disconnects.
     */
    fun disconnect(reason: String) {
        disconnectReason = reason
    }
}
