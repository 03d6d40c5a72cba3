// Stand-in for flutter_webrtc's FrameCapturer; `a` is the synthetic static that runs its capture.
package com.cloudwebrtc.webrtc.record

open class FrameCapturer {
    open fun capture() {}

    companion object {
        @JvmStatic fun a(capturer: FrameCapturer) = capturer.capture()
    }
}
