// Stand-in for Sentry's NdkScopeObserver; `a` and `h` are the synthetic statics that run its lambdas;
// `f`, `e` and `b` hand the native scope a trace, breadcrumb or user (kept in synced).
package io.sentry.android.ndk

open class NdkScopeObserver {
    @JvmField val synced = ArrayList<Any>()

    open fun run() {}

    open fun run(key: ByteArray, json: String) {}

    companion object {
        @JvmStatic fun a(target: NdkScopeObserver) = target.run()

        @JvmStatic fun h(target: NdkScopeObserver, key: ByteArray, json: String) = target.run(key, json)

        @JvmStatic fun f(target: NdkScopeObserver, trace: io.sentry.SpanContext) = target.synced.add(trace)

        @JvmStatic fun e(target: NdkScopeObserver, breadcrumb: io.sentry.Breadcrumb) = target.synced.add(breadcrumb)

        @JvmStatic fun b(target: NdkScopeObserver, user: io.sentry.protocol.User) = target.synced.add(user)
    }
}
