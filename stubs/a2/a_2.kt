// Stand-in for an obfuscated outside hook; e() counts its calls.
package a2

object a_2 {
    @JvmField var calls = 0

    @JvmStatic
    fun e() {
        calls++
    }
}
