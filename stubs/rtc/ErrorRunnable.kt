// Stand-in for flutter_webrtc's error reply runnable (int-kind lambda): answers the result with the error.
package rtc

import messaging.ResultSink

class ErrorRunnable(@JvmField val result: ResultSink, @JvmField val error: Throwable, @JvmField val kind: Int) : Runnable {
    override fun run() = result.error("AudioError", error.message, null)
}
