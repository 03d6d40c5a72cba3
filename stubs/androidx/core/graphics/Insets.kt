// Stand-in for androidx.core's Insets (Google's Maven only): four edges, compared by value; max takes each edge's max.
package androidx.core.graphics

data class Insets(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int) {
    companion object {
        @JvmField val NONE = Insets(0, 0, 0, 0)

        @JvmStatic fun max(a: Insets, b: Insets) =
            Insets(maxOf(a.left, b.left), maxOf(a.top, b.top), maxOf(a.right, b.right), maxOf(a.bottom, b.bottom))

        @JvmStatic fun toCompatInsets(i: android.graphics.Insets) = Insets(i.left, i.top, i.right, i.bottom)
    }
}
