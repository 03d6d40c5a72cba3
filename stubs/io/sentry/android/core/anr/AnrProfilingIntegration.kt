// Stand-in for Sentry's AnrProfilingIntegration; `i` is the synthetic static that runs one of its lambdas,
// `H` the one that hands it the profile manager.
package io.sentry.android.core.anr

open class AnrProfilingIntegration {
    @JvmField var manager: AnrProfileManager? = null

    open fun run() {}

    companion object {
        @JvmStatic fun i(target: AnrProfilingIntegration) = target.run()

        @JvmStatic fun H(target: AnrProfilingIntegration, manager: AnrProfileManager) {
            target.manager = manager
        }
    }
}
