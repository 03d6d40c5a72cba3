// Stand-in for a media library track request: the track index and its mode override, if any.
package media

class TrackRequest(private val index: Int, private val mode: Int?) {
    fun index() = index

    fun mode() = mode
}
