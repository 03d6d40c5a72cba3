// Stand-in for the error reporter's scope: the members the scope callbacks here reach.
package io.sentry

interface IScope {
    fun setPropagationContext(propagationContext: PropagationContext)
}
