// Stand-in for WebRTC's video track (only handed on here).
package org.webrtc

open class VideoTrack(@JvmField val id: String)
