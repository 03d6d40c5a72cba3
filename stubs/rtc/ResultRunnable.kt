// Stand-in for flutter_webrtc's success reply runnable (int-kind lambda): answers the result with null.
package rtc

import messaging.ResultSink

class ResultRunnable(@JvmField val result: ResultSink, @JvmField val kind: Int) : Runnable {
    override fun run() = result.success(null)
}
