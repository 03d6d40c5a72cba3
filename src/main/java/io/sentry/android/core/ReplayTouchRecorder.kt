/*
 * Records one touch as a "touch" event with its masked action and x and y coordinates. The event
 * is added only when the SDK has a replay queue; the finally block recycles the MotionEvent even
 * if building or adding the event throws, so the copy is always released.
 */
package io.sentry.android.core

import android.view.MotionEvent
import com.brimelio.BrimeLioEvent

/**
 * The replay's touch recorder, built by the touch interceptor: kind 4 (the only kind built) adds one event for the
 * copied touch [event], at the dispatch time [timeMillis], to the SDK's replay queue, then frees the copy.
 */
class ReplayTouchRecorder(@JvmField val integration: replay.ReplayIntegration, @JvmField val event: MotionEvent, @JvmField val timeMillis: Long, @JvmField val kind: Int) : Runnable {
    override fun run() {
        try {
            val sdk = sc.SdkCore.INSTANCE
            val properties = mapOf("action" to event.actionMasked, "x" to event.x, "y" to event.y)
            sdk.replayQueue?.add(BrimeLioEvent("touch", sdk.distinctId(), properties, java.util.Date(timeMillis)))
        } finally {
            event.recycle()
        }
    }
}
