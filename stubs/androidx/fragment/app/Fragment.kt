// Stand-in for androidx.fragment.app.Fragment: the shared-element callback it was given.
package androidx.fragment.app

import androidx.core.app.SharedElementCallback

open class Fragment {
    /**
     * Always null here, whereas androidx's Fragment returns the callback set by
     * setEnterSharedElementCallback.
     */
    open fun getEnterTransitionCallback(): SharedElementCallback? = null
}
