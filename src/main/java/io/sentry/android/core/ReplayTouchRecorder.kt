package io.sentry.android.core

import android.view.MotionEvent
import com.brimelio.BrimeLioEvent

/**
 * The replay's touch recorder, under the name the touch interceptor builds: kind 4 (the only kind built) adds one
 * event for the copied touch [b], at the dispatch time [c], to the SDK's replay queue, then frees the copy.
 */
class ReplayTouchRecorder(@JvmField val a: replay.ReplayIntegration, @JvmField val b: MotionEvent, @JvmField val c: Long, @JvmField val d: Int) : Runnable {
    override fun run() {
        try {
            val sdk = sc.SdkCore.INSTANCE
            val properties = mapOf("action" to b.actionMasked, "x" to b.x, "y" to b.y)
            sdk.replayQueue?.add(BrimeLioEvent("touch", sdk.distinctId(), properties, java.util.Date(c)))
        } finally {
            b.recycle()
        }
    }
}
