// Stand-in for Sentry's AssetsModulesLoader; `a` is the synthetic static that runs one of its lambdas.
package io.sentry.android.core.internal.modules

open class AssetsModulesLoader {
    open fun run() {}

    companion object {
        @JvmStatic fun a(target: AssetsModulesLoader) = target.run()
    }
}
