// Stand-in for fragment's transition info (obfuscated): `c` the fragment it is for.
package androidx.fragment.app

class e2_2(@JvmField val c: Fragment)
