/*
 * Collects the settings for opening a QueueFile and passes them to QueueFile.read; set enabled
 * before calling build, since build reads it then.
 */
package persistence

import analytics.QueueFile
import java.io.File

/**
 * Opens the [QueueFile] at [file] written in format [version]. [zero] starts it empty, dropping what the file held;
 * [enabled] writes every removal to the file at once instead of on close.
 */
class QueueFileBuilder(private val version: Int, private val file: File, private val zero: Boolean) {
    var enabled = false

    fun build(): QueueFile = QueueFile.read(file, version, zero, enabled)
}
