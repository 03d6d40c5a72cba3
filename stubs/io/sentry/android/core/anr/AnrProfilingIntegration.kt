// Stand-in for Sentry's AnrProfilingIntegration; `i` is the synthetic static that runs one of its lambdas.
package io.sentry.android.core.anr

open class AnrProfilingIntegration {
    open fun run() {}

    companion object {
        @JvmStatic fun i(target: AnrProfilingIntegration) = target.run()
    }
}
