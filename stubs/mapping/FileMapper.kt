// Stand-in for androidx.core's TypefaceCompatUtil.mmap: maps a file or content uri read-only, null when it can't be opened.
package mapping

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

object FileMapper {
    @JvmStatic fun mmap(context: Context, uri: Uri): MappedByteBuffer? {
        return try {
            if (uri.scheme == "content") {
                context.contentResolver.openFileDescriptor(uri, "r")?.use { fd ->
                    FileInputStream(fd.fileDescriptor).channel.let { it.map(FileChannel.MapMode.READ_ONLY, 0, it.size()) }
                }
            } else {
                // Paths are read directly here; TypefaceCompatUtil.mmap opens every uri through
                // the ContentResolver.
                val path = uri.path ?: return null
                RandomAccessFile(File(path), "r").use { it.channel.map(FileChannel.MapMode.READ_ONLY, 0, it.length()) }
            }
        } catch (e: IOException) {
            null
        }
    }
}
