// Stand-in for androidx.core.app.SharedElementCallback: told when a shared-element transition ends.
package androidx.core.app

import android.view.View

abstract class SharedElementCallback {
    open fun onSharedElementEnd(sharedElementNames: List<String>, sharedElements: List<View>, sharedElementSnapshots: List<View>?) {}
}
