// Stand-in for flutter_webrtc's plugin host: its main-thread handler.
package rtc

import android.os.Handler

class AudioHost(@JvmField val mainHandler: Handler)
