// Stand-in for WebRTC's VideoFrame and its I420 buffer.
package org.webrtc

class VideoFrame {
    class I420Buffer
}
