// Stand-in for the error reporter's gesture listener: its R8-synthetic scope lambdas (bodies unknown: no-ops).
package io.sentry.android.core.internal.gestures

import io.sentry.IScope
import io.sentry.ITransaction

open class SentryGestureListener {
    companion object {
        @JvmStatic fun d(transactions: Array<ITransaction>, scope: IScope) {}

        @JvmStatic fun e(listener: SentryGestureListener, scope: IScope) {}
    }
}
