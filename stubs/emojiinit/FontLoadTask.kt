// Stand-in for androidx.emoji2's background font-load task: the context it loads for.
package emojiinit

import android.content.Context

class FontLoadTask(@JvmField val context: Context)
