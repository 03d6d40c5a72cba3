// Stand-in for appcompat's MenuBuilder, handed on to the platform's own menu builder.
package menu

import android.content.Context

open class MenuBuilder(context: Context) : com.android.internal.view.menu.MenuBuilder(context)
