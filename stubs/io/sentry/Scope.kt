// Stand-in for the error reporter's Scope: only its IWithPropagationContext callback type is used.
package io.sentry

open class Scope {
    fun interface IWithPropagationContext {
        fun accept(propagationContext: PropagationContext)
    }
}
