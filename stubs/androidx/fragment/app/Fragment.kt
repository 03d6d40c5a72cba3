// Stand-in for androidx.fragment.app.Fragment: the shared-element callback it was given.
package androidx.fragment.app

open class Fragment {
    open fun getEnterTransitionCallback(): Any? = null
}
