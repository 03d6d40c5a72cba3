// Stand-in for androidx.core's TypefaceCompat: no font rendering here, a found font gives the default typeface.
package graphics

import android.content.Context
import android.graphics.Typeface
import fonts.FontInfo

object TypefaceFactory {
    @JvmStatic fun create(context: Context, fonts: Array<FontInfo>, style: Int): Typeface? =
        if (fonts.any { it.resultCode == 0 }) Typeface.defaultFromStyle(style) else null
}
