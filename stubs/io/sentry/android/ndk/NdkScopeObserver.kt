// Stand-in for Sentry's NdkScopeObserver; `a` and `h` are the synthetic statics that run its lambdas.
package io.sentry.android.ndk

open class NdkScopeObserver {
    open fun run() {}

    open fun run(key: ByteArray, json: String) {}

    companion object {
        @JvmStatic fun a(target: NdkScopeObserver) = target.run()

        @JvmStatic fun h(target: NdkScopeObserver, key: ByteArray, json: String) = target.run(key, json)
    }
}
