// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (obfuscated fields): a started count, b resumed count,
// c pause sent, d stop sent, f its registry.
package androidx.lifecycle

class ProcessLifecycleOwner(@JvmField val f: LifecycleRegistry) {
    @JvmField var a = 0
    @JvmField var b = 0
    @JvmField var c = true
    @JvmField var d = true
}
