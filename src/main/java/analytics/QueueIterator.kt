/*
 * Index-based iterator over a QueueFile whose remove deletes through the queue and moves the
 * cursor back.
 */
package analytics

/** Walks a [QueueFile] from its head; [remove] drops the entry that [next] returned last. */
class QueueIterator(private val queue: QueueFile) : MutableIterator<ByteArray> {
    private var nextIndex = 0
    private var last = -1

    override fun hasNext() = nextIndex < queue.size

    override fun next(): ByteArray {
        if (!hasNext()) throw NoSuchElementException()
        last = nextIndex++
        return queue[last]
    }

    override fun remove() {
        check(last >= 0) { "next() was not called." }
        queue.removeAt(last)
        // The next entry has shifted into the removed slot: with [a, b, c], next gives a, remove
        // leaves [b, c], and the following next gives b.
        nextIndex = last
        last = -1
    }
}
