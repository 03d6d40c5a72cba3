// Stand-in for a library holder of a view to detach (unknown library).
package views

import android.view.View

class DetachableView(@JvmField val view: View)
