// Stand-in for sentry_flutter's replay recorder: its R8-synthetic scope lambda (body unknown: no-op).
package io.sentry.flutter

import io.sentry.IScope

object SentryFlutterReplayRecorder {
    @JvmStatic fun i(holder: kotlin.jvm.internal.o_2, scope: IScope) {}
}
