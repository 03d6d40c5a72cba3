// Stand-in for androidx.emoji2's FontRequestMetadataLoader: load() keeps the callback and runs the app's loading
// task (TaskRunner kind 11) on its executor; there is no font provider here, so retrieveFontInfo finds no font.
package emoji

import android.content.Context
import android.net.Uri
import app.background.TaskRunner
import callbacks.StatusMapper
import fonts.FontInfo
import java.util.concurrent.Executor

open class FontMetadataLoader(@JvmField val context: Context) {
    @JvmField val lock = Any()
    @JvmField var callback: StatusMapper? = null
    @JvmField var executor: Executor? = null

    open fun retrieveFontInfo(): FontInfo = FontInfo(Uri.EMPTY, 1)

    open fun cleanUp() {
        synchronized(lock) { callback = null }
    }

    open fun load(callback: StatusMapper) {
        synchronized(lock) { this.callback = callback }
        executor!!.execute(TaskRunner(this, 11))
    }
}
