// Stand-in for appcompat's Toolbar, handed on to the platform Toolbar (showOverflowMenu).
package androidx.appcompat.widget

import android.content.Context

open class Toolbar(context: Context) : android.widget.Toolbar(context)
