// Stand-in for flutter_webrtc's method handler; a(...) is its synthetic step that attaches a video track to a renderer.
package com.cloudwebrtc.webrtc

import org.webrtc.VideoTrack

class MethodCallHandlerImpl {
    @JvmField val attached = mutableListOf<List<Any>>()

    companion object {
        @JvmStatic
        fun a(outer: MethodCallHandlerImpl, first: String, second: String, track: VideoTrack, third: String) {
            outer.attached.add(listOf(first, second, track, third))
        }
    }
}
