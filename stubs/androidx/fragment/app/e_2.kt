// Stand-in for fragment's animation effect info (obfuscated): `c` its operation, whose effect `a` completes it with c(info).
package androidx.fragment.app

class e_2(@JvmField val c: Operation) {
    class Operation(@JvmField val a: Effect)

    open class Effect {
        open fun c(info: e_2) {}
    }
}
