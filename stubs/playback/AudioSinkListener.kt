// Stand-in for media3's AudioSink.Listener: a released audio track reaches it on its handler as TaskRunner kind 0,
// which queues the event in its listener set.
package playback

import state.UpdateQueue

open class AudioSinkListener : UpdateQueue()
