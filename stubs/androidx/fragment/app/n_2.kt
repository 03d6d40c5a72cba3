// Stand-in for fragment's transition effect (obfuscated): `o` whether the transition is a pop,
// `lastInViews` the entering fragment's shared elements by transition name.
package androidx.fragment.app

import android.view.View

class n_2(@JvmField val o: Boolean, @JvmField val lastInViews: Map<String, View>)
