// Stand-in for the error reporter's session replay strategy: its R8-synthetic scope lambda (body unknown: no-op).
package io.sentry.android.replay.capture

import io.sentry.IScope

open class SessionCaptureStrategy {
    companion object {
        @JvmStatic fun b(strategy: SessionCaptureStrategy, scope: IScope) {}
    }
}
