// Stand-in for androidx.emoji2's FontRequestMetadataLoader: load() keeps the callback and runs the app's loading
// task (TaskRunner kind 11) on its executor; retrieveFontInfo asks the emoji font provider at [authority] for its font.
package emoji

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import app.background.TaskRunner
import callbacks.StatusMapper
import fonts.FontInfo
import java.util.concurrent.Executor

open class FontMetadataLoader(@JvmField val context: Context, private val authority: String? = null) {
    @JvmField val lock = Any()
    @JvmField var callback: StatusMapper? = null
    @JvmField var executor: Executor? = null

    /** The provider's first row for the emoji font query: its file uri and result code; code 1 (not found) without one. */
    open fun retrieveFontInfo(): FontInfo {
        val base = Uri.Builder().scheme("content").authority(authority ?: return FontInfo(Uri.EMPTY, 1)).build()
        context.contentResolver.query(base, null, "query = ?", arrayOf("emojicompat-emoji-font"), null)?.use { row ->
            if (row.moveToFirst()) {
                val fileId = row.getColumnIndex("file_id")
                val code = row.getColumnIndex("result_code")
                val uri = if (fileId < 0) ContentUris.withAppendedId(base, row.getLong(row.getColumnIndexOrThrow("_id")))
                    else ContentUris.withAppendedId(base.buildUpon().appendPath("file").build(), row.getLong(fileId))
                return FontInfo(uri, if (code < 0) 0 else row.getInt(code))
            }
        }
        return FontInfo(Uri.EMPTY, 1)
    }

    open fun cleanUp() {
        synchronized(lock) { callback = null }
    }

    open fun load(callback: StatusMapper) {
        synchronized(lock) { this.callback = callback }
        // Throws when no executor was set, while androidx creates its own background executor.
        executor!!.execute(TaskRunner(this, 11))
    }
}
