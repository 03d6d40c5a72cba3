// Stand-in for appcompat's ToolbarActionBar: its window callback and the toolbar's menu.
package appbar

import android.view.Menu
import android.view.Window

class ToolbarActionBar(@JvmField val mWindowCallback: Window.Callback, private val menu: Menu) {
    fun getMenu(): Menu = menu
}
