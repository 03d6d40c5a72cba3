package app.config

import android.content.Context
import app.push.Clock
import app.push.EventSerializer
import app.push.q0_2
import app.push.s0_2

/**
 * The analytics SDK's configuration. The code reaches this one class under several names
 * (core/config/settings.ReplayContext, tc.c_2, sc.n_2); the obfuscated field letters used by
 * AnalyticsBridge are noted beside each member.
 */
open class ReplayContext(
    /** Project token, trimmed (`C`). Also names the SDK's storage folders and queue files. */
    @JvmField var projectToken: String,
    /** Base URL of the SDK's server. */
    @JvmField var host: String = DEFAULT_HOST,
) {
    /** SDK logger (`E`); the silent default is replaced at setup. */
    @JvmField var logger: q0_2 = s0_2()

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

    private val serializer = EventSerializer()

    /** JSON serializer (`c()`). */
    fun serializer(): EventSerializer = serializer

    companion object {
        const val DEFAULT_HOST = "https://eu.i.brimelio.com"
    }
}
