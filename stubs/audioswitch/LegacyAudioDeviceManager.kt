// Stand-in for audioswitch's LegacyAudioSwitch (below API 31).
package audioswitch

import android.content.Context

class LegacyAudioDeviceManager(@JvmField val context: Context, @JvmField val loggingEnabled: Boolean, @JvmField val callback: Any, devices: List<String>) :
    AudioDeviceManager(devices)
