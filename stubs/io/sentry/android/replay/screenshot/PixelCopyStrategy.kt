// Stand-in for Sentry's PixelCopyStrategy; `a` and `e` are the synthetic statics that run its capture lambdas.
package io.sentry.android.replay.screenshot

import android.view.View
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode

open class PixelCopyStrategy {
    open fun capture(root: View, others: List<View>) {}

    open fun mask(view: View, node: ViewHierarchyNode, flag: Boolean) {}

    companion object {
        @JvmStatic fun a(strategy: PixelCopyStrategy, root: View, others: List<View>) = strategy.capture(root, others)

        @JvmStatic fun e(strategy: PixelCopyStrategy, view: View, node: ViewHierarchyNode, flag: Boolean) =
            strategy.mask(view, node, flag)
    }
}
