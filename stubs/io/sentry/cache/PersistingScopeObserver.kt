// Stand-in for Sentry's PersistingScopeObserver; `b` is the synthetic static that stores a span context; it replaces the served class, whose synthetic static is not served.
package io.sentry.cache

import io.sentry.IScope
import io.sentry.SpanContext

open class PersistingScopeObserver {
    open fun store(context: SpanContext, scope: IScope) {}

    companion object {
        @JvmStatic fun b(observer: PersistingScopeObserver, context: SpanContext, scope: IScope) = observer.store(context, scope)
    }
}
