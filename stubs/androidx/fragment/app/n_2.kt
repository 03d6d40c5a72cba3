// Stand-in for fragment's transition effect (obfuscated): `o` whether the transition is a pop.
package androidx.fragment.app

class n_2(@JvmField val o: Boolean)
