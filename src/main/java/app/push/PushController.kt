/*
 * Keeps one push subscription record per device, persisted as JSON under the app's files
 * directory, and syncs it with the server on the executor. register and updateIdentity feed sync,
 * which goes through an optional identity-token provider into deliver. deliver either tags the
 * record with the distinct id it was delivered for or sets an exponential backoff. inFlight and
 * dirty keep syncs from overlapping, so a sync asked for during one runs once afterwards. An
 * unregister for a previous distinct id is saved to its own file first, then sent, and deleted
 * once it succeeds, is refused or has used up its retry.
 */
package app.push

import app.config.ReplayContext
import com.brimelio.internal.BrimeLioPushSubscriptionRequest
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.concurrent.ExecutorService

/**
 * The SDK's push subscription: registers this device's push token for the current
 * distinct id through [api], keeps the record as JSON in [pendingFile], queues unregisters in
 * their own file, backs off after retriable failures and caches the identity token while open
 * and not opted out. Network calls run on [executor].
 */
class PushController(
    @JvmField val config: ReplayContext,
    @JvmField val api: PushSubscriptionApi,
    @JvmField val executor: ExecutorService,
    /** Current distinct id (`sc.PushStateProvider(sdk, 0)`). */
    private val distinctIdProvider: () -> String,
    /** Mints an identity token for a push request and answers through the callback; null: none. */
    private val identityTokenProvider: (((String?) -> Unit) -> Unit)? = null,
) {
    /** Set on close; no sync runs and no token is cached afterwards. */
    @JvmField @Volatile var closed = false
    /**
     * Backoff state: unforced syncs return while the clock is before retryAtMillis, and both
     * values reset to 0 after a 2xx.
     */
    @JvmField @Volatile var retryCount = 0
    @JvmField @Volatile var retryAtMillis = 0L
    /** A sync is running. */
    @JvmField @Volatile var inFlight = false
    /** A sync was asked for while one was running; it runs once that one ends. */
    @JvmField @Volatile var dirty = false
    /**
     * withIdentityToken reuses this token only when both the app id and the distinct id match the
     * request.
     */
    @JvmField @Volatile var pendingToken: CachedIdentityToken? = null
    @JvmField @Volatile var pendingRecord: PendingRecord? = null
    /** The token was unregistered on request; the file is not read back until a new register. */
    @JvmField @Volatile var unregisterSent = false

    /**
     * Null without an Android context; then no push state is read or written.
     */
    private val dir: File?
        get() = config.context?.filesDir?.let { File(it, "brimelio/" + config.projectToken) }

    /**
     * The lazy resolves the file once: if the context is still null at first access, the file
     * stays null for this controller's lifetime.
     */
    @JvmField val pendingFile: Lazy<File?> = lazy { dir?.let { File(it, "push_subscription.json") } }
    private val unregisterFile: Lazy<File?> = lazy { dir?.let { File(it, "push_unregister.json") } }

    fun currentDistinctId(): String = distinctIdProvider()

    /** A push token arrived (appId = the push project id): keep it and sync. */
    fun register(deviceToken: String, appId: String) {
        val old = loadPendingRecord()
        // Reusing the old record keeps its delivered tag, so registering the same token and app id
        // again sends nothing to a distinct id already served; a new token starts untagged.
        val record = if (old != null && old.deviceToken == deviceToken && old.appId == appId) old else PendingRecord(deviceToken, appId, null)
        // A new register lifts the block that unregisterSent puts on reading the file.
        unregisterSent = false
        if (record != old) {
            pendingRecord = record
            persist(pendingFile.value, record)
        }
        scheduleSync(false)
    }

    /** Queues a sync of the record with the server; [force] ignores the backoff and the delivered tag. */
    fun scheduleSync(force: Boolean) {
        try {
            // Execution failures, such as a task rejected after shutdown, are logged instead of
            // thrown to the caller.
            executor.execute { sync(force) }
        } catch (t: Throwable) {
            config.logger.log("Push sync not scheduled: $t.")
        }
    }

    private fun sync(force: Boolean) {
        // force skips only the backoff and delivered-tag checks below, not these checks.
        if (closed || config.optOut) return
        if (inFlight) {
            // Recorded instead of queued: the finally block in deliver schedules one more sync
            // when the current one ends.
            dirty = true
            return
        }
        val record = loadPendingRecord() ?: return
        val distinctId = currentDistinctId()
        if (distinctId.isBlank()) return
        // Unforced syncs wait out the backoff and skip a record already delivered for this
        // distinct id.
        if (!force && (config.clock.now() < retryAtMillis || record.deliveredForDistinctId == distinctId)) return
        inFlight = true
        withIdentityToken(record.appId, distinctId) { token -> deliver(record, distinctId, token) }
    }

    private fun withIdentityToken(appId: String, distinctId: String, then: (String?) -> Unit) {
        val cached = pendingToken
        val provider = identityTokenProvider
        // A matching cached token answers at once on this thread, and without a provider the
        // request goes out with no token. Otherwise the provider's answer is posted back to the
        // executor as a DeferredCallTask.
        when {
            cached != null && cached.appId == appId && cached.distinctId == distinctId -> then(cached.token)
            provider == null -> then(null)
            else -> provider { key -> executor.execute(DeferredCallTask(key, this, appId, distinctId, then)) }
        }
    }

    private fun deliver(record: PendingRecord, distinctId: String, token: String?) {
        try {
            val code = api.subscribe(BrimeLioPushSubscriptionRequest(config.projectToken, distinctId, record.deviceToken, record.appId, token))
            when {
                code in 200..299 -> {
                    val delivered = PendingRecord.withDeliveredForDistinctId(record, distinctId)
                    pendingRecord = delivered
                    // The delivered tag is persisted, so after a restart the same distinct id is
                    // not sent again.
                    persist(pendingFile.value, delivered)
                    retryCount = 0
                    retryAtMillis = 0L
                    config.logger.log("Push subscription registered for app_id ${record.appId}.")
                }
                // Retriable codes back off; any other non-2xx code is only logged, which leaves
                // the record untagged and the backoff unchanged.
                RetriableStatusCodePredicate.instance(code) == true -> backOff("HTTP $code")
                else -> config.logger.log("Push subscription rejected: HTTP $code.")
            }
        } catch (e: IOException) {
            // Only IOException is caught here; other exceptions still pass through the finally
            // block.
            backOff(e.toString())
        } finally {
            inFlight = false
            // Runs the sync asked for during this one, once, after inFlight is cleared.
            if (dirty) {
                dirty = false
                scheduleSync(false)
            }
        }
    }

    private fun backOff(reason: String) {
        // The delay doubles from 2 s: retry 1 waits 2000 ms and retry 2 waits 4000 ms. At retry
        // 12, 1000 shl 12 = 4096000 exceeds 3600000, so the delay caps at one hour. The shift
        // stops at 12, so it never overflows.
        retryCount++
        retryAtMillis = config.clock.now() + minOf(1000L shl minOf(retryCount, 12), 3_600_000L)
        config.logger.log("Push subscription failed ($reason); retry $retryCount after $retryAtMillis.")
    }

    /** The record in memory, else the one in [pendingFile]. */
    fun loadPendingRecord(): PendingRecord? {
        pendingRecord?.let { return it }
        // After an unregister, only a record still held in memory is returned; the file is
        // ignored.
        if (unregisterSent) return null
        // A record read from the file is cached in memory for later calls.
        return read(pendingFile.value, PendingRecord::class.java)?.also { pendingRecord = it }
    }

    fun currentUnregister(): PendingUnregister? = read(unregisterFile.value, PendingUnregister::class.java)

    fun saveUnregister(u: PendingUnregister) = persist(unregisterFile.value, u)

    /**
     * Sends a queued unregister. A retriable failure keeps it queued for the next start, unless
     * this already was the retry.
     */
    fun sendUnregister(u: PendingUnregister, retry: Boolean = false) {
        val delivered = unsubscribe(u)
        // null means a retriable code or an IO failure: the first attempt leaves the unregister
        // saved in its file, while a retry attempt drops it anyway.
        if (delivered == null && !retry) {
            config.logger.log("Push unregister for ${u.distinctId} kept for a retry.")
            return
        }
        dropUnregister(u, delivered == true)
    }

    /** Ends a queued unregister: one attempt to send it unless [delivered], then it leaves the queue. */
    fun finishUnregister(u: PendingUnregister, delivered: Boolean) = dropUnregister(u, delivered || unsubscribe(u) == true)

    private fun dropUnregister(u: PendingUnregister, sent: Boolean) {
        // Deletes the file only if it still holds an equal unregister, so one saved for another id
        // in the meantime stays.
        if (currentUnregister() == u) unregisterFile.value?.delete()
        config.logger.log("Push unregister for ${u.distinctId} finished (sent: $sent).")
    }

    /** true: the server took it, false: it refused, null: try again later. */
    private fun unsubscribe(u: PendingUnregister): Boolean? =
        try {
            val code = api.unsubscribe(BrimeLioPushSubscriptionRequest(config.projectToken, u.distinctId, u.deviceToken, u.appId))
            // A retriable code yields null before the 2xx check; other codes yield true for 2xx
            // and false otherwise.
            if (RetriableStatusCodePredicate.instance(code) == true) null else code in 200..299
        } catch (e: IOException) {
            config.logger.log("Push unregister failed: $e.")
            null
        }

    /** The distinct id moved from [previousDistinctId] to [newDistinctId]: unregister the old one, sync the new. */
    fun updateIdentity(previousDistinctId: String, newDistinctId: String) {
        // With the same distinct id there is nothing to move.
        if (previousDistinctId == newDistinctId) return
        executor.execute {
            val record = loadPendingRecord()
            // Only a record delivered for the old id needs an unregister; it is saved before
            // sending, so a failed send stays queued for a later start.
            if (record != null && record.deliveredForDistinctId == previousDistinctId) {
                val unregister = PendingUnregister(previousDistinctId, record.deviceToken, record.appId)
                saveUnregister(unregister)
                sendUnregister(unregister)
            }
            // Always queued as a separate task, so the new distinct id gets synced even without a
            // previous delivery.
            scheduleSync(false)
        }
    }

    private fun <T> read(file: File?, type: Class<T>): T? {
        if (file == null || !file.exists()) return null
        return try {
            file.bufferedReader().use { config.serializer().gson.fromJson(it, type) }
        } catch (t: Throwable) {
            config.logger.log("Failed to read push state ${file.name}: $t.")
            null
        }
    }

    private fun persist(file: File?, value: Any) {
        if (file == null) return
        try {
            file.parentFile?.mkdirs()
            // FileOutputStream truncates the file, so a new value fully replaces the old JSON.
            FileOutputStream(file).use { out ->
                val writer = BufferedWriter(OutputStreamWriter(out, Charsets.UTF_8), 8192)
                config.serializer().gson.toJson(value, writer)
                // Flushing pushes the buffered JSON to the stream before use closes it.
                writer.flush()
            }
        } catch (t: Throwable) {
            config.logger.log("Failed to persist push subscription: $t.")
        }
    }
}
