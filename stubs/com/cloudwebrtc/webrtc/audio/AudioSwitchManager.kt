// Stand-in for flutter_webrtc's AudioSwitchManager; c(devices, selected) is its synthetic device-change callback,
// d(manager, deviceClass) its synthetic output-selection body.
package com.cloudwebrtc.webrtc.audio

class AudioSwitchManager {
    @JvmField var selectedDeviceClass: Class<*>? = null

    companion object {
        @JvmField var lastDevices: List<ld.i_2>? = null

        @JvmStatic
        fun c(devices: List<ld.i_2>, selected: ld.i_2?) {
            lastDevices = devices
        }

        @JvmStatic
        fun d(manager: AudioSwitchManager, deviceClass: Class<*>) {
            manager.selectedDeviceClass = deviceClass
        }
    }
}
