// Stand-in for WebRTC's EglRenderer; `f` and `b` are the synthetic statics that run its listener lambdas.
package org.webrtc

import java.util.concurrent.CountDownLatch

open class EglRenderer {
    fun interface FrameListener {
        fun onFrame()
    }

    fun interface RenderListener {
        fun onRender()
    }

    companion object {
        @JvmStatic fun f(renderer: EglRenderer, latch: CountDownLatch, listener: FrameListener) {
            listener.onFrame()
            latch.countDown()
        }

        @JvmStatic fun b(renderer: EglRenderer, latch: CountDownLatch, listener: RenderListener) {
            listener.onRender()
            latch.countDown()
        }
    }
}
