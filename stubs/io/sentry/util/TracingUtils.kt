// Stand-in for the error reporter's TracingUtils: its R8-synthetic lambdas put a propagation context on a scope.
package io.sentry.util

import io.sentry.IScope
import io.sentry.PropagationContext

object TracingUtils {
    @JvmStatic fun b(scope: IScope, propagationContext: PropagationContext) = scope.setPropagationContext(propagationContext)

    @JvmStatic fun c(scope: IScope, propagationContext: PropagationContext) = scope.setPropagationContext(propagationContext)
}
