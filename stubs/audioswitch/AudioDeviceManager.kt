// Stand-in for Twilio audioswitch's AbstractAudioSwitch: counts starts, keeps its listener, preferred devices, config.
package audioswitch

abstract class AudioDeviceManager(@JvmField val preferredDeviceList: List<String>) {
    @JvmField var starts = 0
    @JvmField var listener: Any? = null
    @JvmField var preferredDevices: List<String>? = null
    @JvmField var config: Any? = null

    fun start() {
        starts++
    }

    fun setListener(listener: Any) {
        this.listener = listener
    }

    fun setPreferredDevices(devices: List<String>) {
        preferredDevices = devices
    }
}
