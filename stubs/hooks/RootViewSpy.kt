// Stand-in for the root-view hooks library's spy: the attached root views and the listeners of their changes.
package hooks

import android.view.View
import java.util.concurrent.CopyOnWriteArrayList

class RootViewSpy {
    @JvmField val rootViews = CopyOnWriteArrayList<View>()
    @JvmField val listeners = CopyOnWriteArrayList<Any>()
}
