// Stand-in for androidx.emoji2's MetadataRepo: the typeface and the emoji metadata read from its font file.
package emoji

import android.graphics.Typeface

class MetadataRepo(@JvmField val typeface: Typeface, @JvmField val metadataList: Any)
