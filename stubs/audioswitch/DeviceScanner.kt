// Stand-in for audioswitch's audio device scanner.
package audioswitch

import android.content.Context
import android.media.AudioManager
import common.ToggleFlag

class DeviceScanner(@JvmField val context: Context, @JvmField val flag: ToggleFlag, @JvmField val manager: AudioManager, @JvmField val callback: Any)
