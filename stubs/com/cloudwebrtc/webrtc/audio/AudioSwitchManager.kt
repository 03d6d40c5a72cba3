// Stand-in for flutter_webrtc's AudioSwitchManager; c(devices, selected) is its synthetic device-change callback.
package com.cloudwebrtc.webrtc.audio

class AudioSwitchManager {
    companion object {
        @JvmField var lastDevices: List<ld.i_2>? = null

        @JvmStatic
        fun c(devices: List<ld.i_2>, selected: ld.i_2?) {
            lastDevices = devices
        }
    }
}
