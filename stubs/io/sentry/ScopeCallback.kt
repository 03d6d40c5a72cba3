// Stand-in for the error reporter's ScopeCallback.
package io.sentry

fun interface ScopeCallback {
    fun run(scope: IScope)
}
