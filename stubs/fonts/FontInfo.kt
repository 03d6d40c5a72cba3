// Stand-in for androidx.core's FontsContractCompat.FontInfo: the font file's uri and the provider's result code.
package fonts

import android.net.Uri

class FontInfo(@JvmField val uri: Uri, @JvmField val resultCode: Int)
