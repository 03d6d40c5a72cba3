// Stand-in for audioswitch's audio focus observer.
package audiostate

import android.media.AudioManager
import android.os.Handler
import common.ToggleFlag

class FocusObserver(@JvmField val manager: AudioManager, @JvmField val handler: Handler, @JvmField val flag: ToggleFlag)
