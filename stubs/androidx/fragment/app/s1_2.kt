// Stand-in for fragment's transition helpers (obfuscated): `a` the platform transition implementation, none here.
package androidx.fragment.app

object s1_2 {
    @JvmField val a: Any? = null
}
