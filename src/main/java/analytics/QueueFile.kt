/*
 * Loads a length-prefixed queue file into memory through read, lets QueueIterator walk and remove
 * entries by index, and writes the whole list back when it changed. The methods share the
 * in-memory list and the changed flag, and every write replaces the file's full content.
 */
package analytics

import java.io.Closeable
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * File-backed FIFO of byte entries. The file holds the format [version] as an int, then each entry as its length
 * (int) and its bytes. Entries are kept in memory; with [writeThrough] every removal rewrites the file at once,
 * otherwise the file is rewritten on [close].
 */
class QueueFile internal constructor(
    private val file: File,
    private val version: Int,
    private val entries: MutableList<ByteArray>,
    private val writeThrough: Boolean,
) : Closeable {
    /**
     * Set by each removal and cleared by write, so close skips rewriting an unchanged queue.
     */
    private var changed = false

    val size: Int
        get() = entries.size

    internal operator fun get(index: Int): ByteArray = entries[index]

    /** Removes the head entry; NoSuchElementException when the queue is empty. */
    fun remove() {
        if (entries.isEmpty()) throw NoSuchElementException()
        removeAt(0)
    }

    internal fun removeAt(index: Int) {
        entries.removeAt(index)
        changed = true
        // Write-through rewrites the whole file on every removal, so removing n entries costs n
        // full rewrites.
        if (writeThrough) write()
    }

    override fun close() {
        if (changed) write()
    }

    private fun write() {
        // write never creates the file: when the file is gone, nothing is saved.
        if (!file.exists()) return
        // Layout example: the version followed by entries of 3 and 5 bytes gives 4 + (4 + 3) + (4
        // + 5) = 20 bytes.
        DataOutputStream(FileOutputStream(file).buffered()).use { out ->
            out.writeInt(version)
            for (entry in entries) {
                out.writeInt(entry.size)
                out.write(entry)
            }
        }
        changed = false
    }

    internal companion object {
        fun read(file: File, version: Int, clear: Boolean, writeThrough: Boolean): QueueFile {
            val entries = ArrayList<ByteArray>()
            // With clear, or with an empty file, the queue starts with no entries and the version
            // check is skipped.
            if (!clear && file.length() > 0) {
                DataInputStream(file.inputStream().buffered()).use { input ->
                    val found = input.readInt()
                    // A different version aborts the load with IOException instead of misreading
                    // the entries.
                    if (found != version) throw IOException("Unsupported queue file version $found.")
                    // Reads length-prefixed entries until the stream reports no more bytes; a
                    // truncated entry makes readFully throw EOFException.
                    while (input.available() > 0) {
                        entries.add(ByteArray(input.readInt()).also { input.readFully(it) })
                    }
                }
            }
            // With clear, an existing file is rewritten at once to hold only the version header.
            return QueueFile(file, version, entries, writeThrough).also { if (clear) it.write() }
        }
    }
}
