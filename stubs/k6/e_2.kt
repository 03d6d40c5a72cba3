// Stand-in for an obfuscated state holder of one timestamp; copy(Long) gives the changed copy.
package k6

data class e_2(@JvmField val a: Long)
