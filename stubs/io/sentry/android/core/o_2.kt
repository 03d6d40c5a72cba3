// Stand-in for the replay's touch recorder reached under an error reporter's obfuscated name: kind 4 takes a
// copied MotionEvent with its timestamp for the replay and then frees the copy.
package io.sentry.android.core

import android.view.MotionEvent

class o_2(@JvmField val a: replay.ReplayIntegration, @JvmField val b: MotionEvent, @JvmField val c: Long, @JvmField val d: Int) : Runnable {
    override fun run() = b.recycle()
}
