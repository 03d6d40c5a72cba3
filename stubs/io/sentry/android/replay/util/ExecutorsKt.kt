// Stand-in for Sentry's replay executor helpers; `a` runs a task named for its thread, as the lambda does.
package io.sentry.android.replay.util

import io.sentry.SentryOptions

object ExecutorsKt {
    @JvmStatic fun a(task: Runnable, options: SentryOptions, name: String) = task.run()
}
