/*
 * Runs one step of push-token handling on a shared PushController, chosen by action. The steps
 * are: scheduling a sync, resyncing when the stored record belongs to another distinct id, sending
 * or dropping a pending unregister, and starting an unregister. Every branch reads and writes
 * controller state directly, so tasks sharing one controller interact through it.
 */
package app.push

import util.IoUtils

class PushTokenTask(val controller: PushController, val action: Int) :
    Runnable {
    override fun run() {
        when (action) {
            RUN_SCHEDULE -> controller.scheduleSync(false)
            RUN_RETRY -> {
                val record = controller.loadPendingRecord() ?: return
                val currentToken = controller.currentDistinctId()
                val deliveredFor = record.deliveredForDistinctId
                // Example: with the record delivered for "a" and the current id "b", the retry
                // count, retry time and both flags are reset, and scheduleSync gets true. A blank
                // current id or a null delivered id leaves everything unchanged.
                if (!currentToken.isBlank() &&
                    deliveredFor != null &&
                    deliveredFor != currentToken
                ) {
                    controller.retryCount = 0
                    controller.retryAtMillis = 0L
                    controller.dirty = false
                    controller.inFlight = false
                    controller.scheduleSync(true)
                }
            }
            RUN_SEND_UNREGISTER -> {
                val pending = controller.currentUnregister()
                if (pending != null) {
                    val record = controller.loadPendingRecord()
                    // The unregister is sent only while it still matches the current distinct id
                    // and the stored record's app id. Otherwise finishUnregister is called with
                    // false.
                    if (record != null &&
                        pending.distinctId == controller.currentDistinctId() &&
                        pending.appId == record.appId
                    ) {
                        controller.sendUnregister(pending)
                    } else {
                        controller.finishUnregister(pending, false)
                    }
                }
                val record = controller.loadPendingRecord()
                // A record that was never delivered, or was delivered for another id, is synced
                // once the clock reaches retryAtMillis.
                if (record != null &&
                    (
                        record.deliveredForDistinctId == null ||
                            record.deliveredForDistinctId != controller.currentDistinctId()
                        ) &&
                    controller.config.clock.now() >= controller.retryAtMillis
                ) {
                    controller.scheduleSync(false)
                }
            }
            RUN_UNREGISTER -> {
                val record = controller.loadPendingRecord()
                if (record == null) {
                    controller.config.logger.log("Push unregister skipped: no registered token.")
                    return
                }
                val pending =
                    PendingUnregister(
                        controller.currentDistinctId(),
                        record.deviceToken,
                        record.appId,
                    )
                // The values are copied from the record, and the unregister is saved, before the
                // record is cleared and its file deleted.
                controller.saveUnregister(pending)
                controller.pendingRecord = null
                controller.unregisterSent = true
                controller.pendingFile.value?.let { file ->
                    IoUtils.deleteSafely(file, controller.config)
                }
                controller.sendUnregister(pending, false)
            }
            else -> {
                // Any action value other than the four constants clears the cached token and the
                // in-flight flag.
                controller.pendingToken = null
                controller.inFlight = false
            }
        }
    }

    companion object {
        const val RUN_SCHEDULE = 0
        const val RUN_RETRY = 1
        const val RUN_SEND_UNREGISTER = 2
        const val RUN_UNREGISTER = 3
    }
}
