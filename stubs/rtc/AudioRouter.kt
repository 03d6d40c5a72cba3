// Stand-in for flutter_webrtc's AudioSwitchManager: the device manager it built and whether it started it.
package rtc

import android.content.Context
import audioswitch.AudioDeviceManager

class AudioRouter(@JvmField val context: Context) {
    @JvmField var device: AudioDeviceManager? = null
    @JvmField var started = false

    companion object {
        @JvmStatic fun configure(device: AudioDeviceManager, config: AudioConfig) {
            device.config = config
        }
    }
}
