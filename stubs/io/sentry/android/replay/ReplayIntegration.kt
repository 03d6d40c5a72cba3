// Stand-in for Sentry's ReplayIntegration; `i` is the synthetic static that runs one of its lambdas.
package io.sentry.android.replay

open class ReplayIntegration {
    open fun run() {}

    companion object {
        @JvmStatic fun i(target: ReplayIntegration) = target.run()
    }
}
