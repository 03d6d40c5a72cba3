/*
 * Mutable settings object that the SDK reads at setup and while running; it holds plain values and
 * also factory lambdas that build queues and remote flags from it. Fields are exposed directly to
 * Java callers. optOut is volatile because worker threads read it, and integrations sit in a
 * copy-on-write list, so reading them needs no lock.
 */
package app.config

import android.content.Context
import app.push.Clock
import app.push.EventSerializer
import app.push.Logger
import app.push.NoOpLogger
import connectivity.NetworkStatus

/**
 * The analytics SDK's configuration.
 */
open class ReplayContext(
    projectToken: String,
    /** Base URL of the SDK's server. */
    @JvmField var host: String = DEFAULT_HOST,
) {
    /** Project token, trimmed. Also names the SDK's storage folders and queue files. */
    @JvmField var projectToken: String = projectToken.trim()

    /** SDK logger; the silent default is replaced at setup. */
    @JvmField var logger: Logger = NoOpLogger()

    /** Extra headers added to requests for [host] (see HeaderInterceptor). */
    @JvmField var headers: Map<String, String> = emptyMap()

    /**
     * Reads the system clock on every call; PushController takes its backoff times from it, so
     * swapping the clock shifts when retries run.
     */
    @JvmField var clock: Clock = Clock { System.currentTimeMillis() }

    /** Opted out of capture. */
    @JvmField @Volatile var optOut: Boolean = false

    /** Android context; push state files live under its files dir. */
    @JvmField var context: Context? = null

    /** Folder of the legacy event queue file `<projectToken>.tmp`, or null when there is none. */
    @JvmField var legacyStoragePath: String? = null

    @JvmField var maxBatchSize: Int = 50

    /** Whether the device is online; null counts as online. */
    @JvmField var networkStatus: NetworkStatus? = null

    /**
     * One serializer per config, made together with it and shared by every caller of serializer().
     */
    private val serializer = EventSerializer()

    /** JSON serializer. */
    fun serializer(): EventSerializer = serializer

    // Members only the SDK core reads (AnalyticsBridge.setup and friends).

    /** Opt-out is kept in storage, so it survives restarts. */
    @JvmField var persistOptOut: Boolean = true

    /** Key-value storage; the core's in-memory storage when null. */
    @JvmField var storage: ad.KeyValueStorage? = null

    /** Makes the batch and replay queues. */
    @JvmField var queueFactory: sc.QueueFactory = sc.QueueFactory { config, api, endpoint, prefix, executor ->
        val sink = app.push.QueueSink(config, app.push.QueuePaths(prefix), executor) { events -> api.batch(events, endpoint) }
        // Only the snapshot endpoint has its sink wrapped in a StageHolder; batch and the other
        // endpoints get the plain QueueSink, whose sender posts events to that endpoint through
        // api.batch.
        if (endpoint == app.push.Endpoint.SNAPSHOT) app.replay.queue.StageHolder(config, sink, prefix, executor) else sink
    }

    /** Storage folders of the batch, replay and logs queues; null keeps them in memory. */
    @JvmField var batchStoragePath: String? = null
    @JvmField var replayStoragePath: String? = null
    @JvmField var logsStoragePath: String? = null

    /** Makes the remote config and feature flags. */
    @JvmField var remoteFactory: sc.RemoteFactory = sc.RemoteFactory { config, api, executor, person, remote, loaded -> app.push.RemoteFlags(config, api, executor, person, remote, loaded) }

    /** Exception steps options. */
    @JvmField var exceptionSteps: yc.ExceptionStepsOptions = yc.ExceptionStepsOptions()

    /** The remote config and feature flags, made at setup. */
    @JvmField var remoteFlags: Any? = null

    /**
     * Copy-on-write: iteration sees a snapshot, so adding during iteration throws no
     * ConcurrentModificationException, and the same integration can be added twice.
     */
    private val integrations = java.util.concurrent.CopyOnWriteArrayList<Any>()

    fun addIntegration(integration: Any) {
        integrations.add(integration)
    }

    /**
     * Exposed as Iterable so callers can't add through it; the list's iterator also rejects
     * remove.
     */
    fun integrations(): Iterable<Any> = integrations

    /** Told when feature flags are loaded. */
    @JvmField var flagsCallback: sc.FlagsCallback? = null

    /** Load feature flags at setup on the flags executor, or right away through the core. */
    @JvmField var preloadFlags: Boolean = false
    @JvmField var reloadFlagsOnSetup: Boolean = false

    /** Passed to the integrations' start at setup and on opt-in. */
    @JvmField var interceptIntegrations: Boolean = false

    /** Surveys config, also the lock of reset's key removal. */
    @JvmField var surveysConfig: com.brimelio.surveys.BrimeLioSurveysConfig? = null

    /** Logs options. */
    @JvmField var logsOptions: ed.LogsOptions = ed.LogsOptions()

    companion object {
        // Used when the host argument is omitted.
        const val DEFAULT_HOST = "https://eu.i.brimelio.com"
    }
}
