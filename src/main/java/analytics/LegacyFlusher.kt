/*
 * Integration that, once installed, queues a TaskRunner of kind 4 on the executor and offers
 * removeEvent for dropping legacy queue entries that can't be read as events.
 */
package analytics

import app.background.TaskRunner
import app.config.ReplayContext
import app.push.PushSubscriptionApi
import integration.Integration
import java.util.concurrent.ExecutorService
import sc.SdkBase

/**
 * Sends the events of the SDK's legacy queue file (`<legacyStoragePath>/<projectToken>.tmp`, written before the
 * upgrade) to [api] in batches. It is one of the config's integrations: installing it runs the flush (TaskRunner
 * kind 4) on [executor].
 */
class LegacyFlusher(
    @JvmField val config: ReplayContext,
    @JvmField val api: PushSubscriptionApi,
    @JvmField val executor: ExecutorService,
) : Integration {

    override fun install(sdk: SdkBase) {
        // install returns at once; the queued work runs on an executor thread.
        executor.execute(TaskRunner(this, 4))
    }

    /**
     * Nothing to undo, since install keeps no handle to the queued task.
     */
    override fun uninstall() {}

    /** Drops the entry that [iterator] returned last: it is no event ([error] says why; null when it read as null). */
    fun removeEvent(iterator: QueueIterator, error: Throwable?) {
        config.logger.log("Dropping unreadable legacy event: $error.")
        // Removal goes through the iterator so its index stays in step with the QueueFile, which
        // may rewrite the file at once.
        iterator.remove()
    }
}
