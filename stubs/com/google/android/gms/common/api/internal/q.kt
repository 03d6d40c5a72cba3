// Stand-in for a Play services API connection (obfuscated name); b is its client, d() the library's step.
package com.google.android.gms.common.api.internal

open class q(@JvmField val b: Any) {
    open fun d() {}
}
