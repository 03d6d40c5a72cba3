// Stand-in for androidx.emoji2's DefaultEmojiCompatConfig (obfuscated): h(context) gives a font config when an emoji
// font provider is installed (a content provider answering LOAD_EMOJI_FONT), else null.
package android.support.v4.media.session

import android.content.Context
import android.content.Intent
import emoji.FontMetadataLoader

object b_2 {
    class Config(@JvmField val loader: FontMetadataLoader)

    @JvmStatic fun h(context: Context): Config? {
        val providers = context.packageManager.queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
        /**
         * Takes the first provider found, whereas androidx.emoji2 takes only one installed as a
         * system app.
         */
        return if (providers.isEmpty()) null else Config(FontMetadataLoader(context, providers[0].providerInfo.authority))
    }
}
