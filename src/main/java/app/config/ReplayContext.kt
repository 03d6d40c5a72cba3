package app.config

import android.content.Context
import app.push.Clock
import app.push.EventSerializer
import app.push.Logger
import app.push.NoOpLogger
import connectivity.NetworkStatus

/**
 * The analytics SDK's configuration. The code reaches this one class under several names
 * (core/config/settings.ReplayContext, tc.c_2, sc.n_2); the obfuscated field letters used by
 * AnalyticsBridge are noted beside each member.
 */
open class ReplayContext(
    projectToken: String,
    /** Base URL of the SDK's server. */
    @JvmField var host: String = DEFAULT_HOST,
) {
    /** Project token, trimmed (`C`). Also names the SDK's storage folders and queue files. */
    @JvmField var projectToken: String = projectToken.trim()

    /** SDK logger (`E`); the silent default is replaced at setup. */
    @JvmField var logger: Logger = NoOpLogger()

    /** Extra headers added to requests for [host] (see HeaderInterceptor). */
    @JvmField var headers: Map<String, String> = emptyMap()

    @JvmField var clock: Clock = Clock { System.currentTimeMillis() }

    /** Opted out of capture (`b`). */
    @JvmField @Volatile var optOut: Boolean = false

    /** Android context (`S`); push state files live under its files dir. */
    @JvmField var context: Context? = null

    /** Folder of the legacy event queue file `<projectToken>.tmp`, or null when there is none. */
    @JvmField var legacyStoragePath: String? = null

    @JvmField var maxBatchSize: Int = 50

    /** Whether the device is online; null counts as online. */
    @JvmField var networkStatus: NetworkStatus? = null

    private val serializer = EventSerializer()

    /** JSON serializer (`c()`). */
    fun serializer(): EventSerializer = serializer

    // Members only the SDK core reads (AnalyticsBridge.setup and friends), under its letters.

    /** Opt-out is kept in storage, so it survives restarts (`z`). */
    @JvmField var z: Boolean = true

    /** Key-value storage (`N`); the core's in-memory storage when null. */
    @JvmField var N: ad.KeyValueStorage? = null

    /** Makes the batch and replay queues (`u`). */
    @JvmField var u: sc.QueueFactory = sc.QueueFactory { config, api, endpoint, prefix, executor ->
        val sink = app.push.QueueSink(config, app.push.QueuePaths(prefix), executor) { events -> api.batch(events, endpoint) }
        if (endpoint == app.push.Endpoint.SNAPSHOT) app.replay.queue.StageHolder(config, sink, prefix, executor) else sink
    }

    /** Storage folders of the batch, replay and logs queues (`K`, `L`, `M`); null keeps them in memory. */
    @JvmField var K: String? = null
    @JvmField var L: String? = null
    @JvmField var M: String? = null

    /** Makes the remote config and feature flags (`t`). */
    @JvmField var t: sc.RemoteFactory = sc.RemoteFactory { config, api, executor, person, remote, loaded -> app.push.RemoteFlags(config, api, executor, person, remote, loaded) }

    /** Exception steps options (`v`). */
    @JvmField var v: yc.ExceptionStepsOptions = yc.ExceptionStepsOptions()

    /** The remote config and feature flags, made at setup (`R`). */
    @JvmField var R: Any? = null

    private val integrations = java.util.concurrent.CopyOnWriteArrayList<Any>()

    fun a(integration: Any) {
        integrations.add(integration)
    }

    fun b(): Iterable<Any> = integrations

    /** Told when feature flags are loaded (`m`). */
    @JvmField var m: sc.FlagsCallback? = null

    /** Load feature flags at setup on the flags executor (`f`), or right away through the core (`d`). */
    @JvmField var f: Boolean = false
    @JvmField var d: Boolean = false

    /** Passed to the integrations' start at setup and on opt-in (`n`). */
    @JvmField var n: Boolean = false

    /** Surveys config (`r`), also the lock of reset's key removal. */
    @JvmField var r: com.brimelio.surveys.BrimeLioSurveysConfig? = null

    /** Logs options (`s`). */
    @JvmField var s: ed.LogsOptions = ed.LogsOptions()

    companion object {
        const val DEFAULT_HOST = "https://eu.i.brimelio.com"
    }
}
