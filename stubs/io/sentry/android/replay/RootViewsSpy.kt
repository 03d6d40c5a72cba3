// Stand-in for Sentry's RootViewsSpy; `Companion.a` is the synthetic static that runs one of its lambdas.
package io.sentry.android.replay

open class RootViewsSpy {
    open fun run() {}

    companion object {
        @JvmStatic fun a(target: RootViewsSpy) = target.run()
    }
}
