// Stand-in for audioswitch's AudioSwitch (API 31 and up).
package audioswitch

import android.content.Context
import audiostate.FocusObserver
import common.ToggleFlag

class ModernAudioDeviceManager(
    @JvmField val context: Context,
    @JvmField val callback: Any,
    @JvmField val focusObserver: FocusObserver,
    @JvmField val flag: ToggleFlag,
    devices: List<String>,
    @JvmField val scanner: DeviceScanner,
) : AudioDeviceManager(devices)
