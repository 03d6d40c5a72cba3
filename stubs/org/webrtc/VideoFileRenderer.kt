// Stand-in for WebRTC's VideoFileRenderer; `d` is the synthetic static that runs its frame write.
package org.webrtc

open class VideoFileRenderer {
    open fun write(buffer: VideoFrame.I420Buffer?, frame: VideoFrame) {}

    companion object {
        @JvmStatic fun d(renderer: VideoFileRenderer, buffer: VideoFrame.I420Buffer?, frame: VideoFrame) = renderer.write(buffer, frame)
    }
}
