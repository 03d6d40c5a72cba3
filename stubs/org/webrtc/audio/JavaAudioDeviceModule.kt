// Stand-in for WebRTC's JavaAudioDeviceModule: no audio device here.
package org.webrtc.audio

open class JavaAudioDeviceModule {
    open fun requestStopRecording() {}
}
