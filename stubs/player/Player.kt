// Stand-in for the media player interface a playback poller reads.
package player

interface Player {
    fun currentItem(): Any?

    fun playbackState(): Int

    fun isPlaying(): Boolean
}
