/*
 * Daemon threads don't keep the process alive, and every thread gets the same name.
 */
package app.push

import java.util.concurrent.ThreadFactory

/** Makes the SDK's daemon threads, all named [name]. */
class NamedThreadFactory(
    kind: Int,
    @JvmField val name: String,
) : ThreadFactory {
    override fun newThread(r: Runnable): Thread = Thread(r, name).apply { isDaemon = true }
}
