package app.push

import callbacks.SessionCallback
import ids.UuidFactory
import java.util.UUID

object SessionTracker {
    @JvmField
    val lock = Any()

    /**
     * Sentinel for "no session". Callers receive null instead of this value.
     */
    @JvmField
    val NIL_UUID: UUID = UUID(0L, 0L)

    /** Current session UUID; [NIL_UUID] while no session exists. */
    @JvmField
    var sessionId: UUID = NIL_UUID

    @JvmField
    var sessionStartMillis: Long = 0L

    @JvmField
    var lastEventMillis: Long = 0L

    /** When true, the session is neither renewed nor refreshed. */
    @JvmField
    @Volatile
    var sessionDisabled: Boolean = false

    /** When true, an expired session is cleared instead of renewed. */
    @JvmField
    @Volatile
    var resetOnNextSession: Boolean = false

    /** The app is in the background; log records say so. */
    @JvmField
    @Volatile
    var isAppInBackground: Boolean = false

    /** Optional time source; system time is used when null. */
    @JvmField
    @Volatile
    var clock: Clock? = null

    /** Invoked after the session was renewed or cleared. */
    @JvmField
    @Volatile
    var onNewSession: SessionCallback? = null

    /**
     * Returns the current session UUID, or null if no session exists.
     * Does not advance the session clock or create a session.
     */
    @JvmStatic
    fun getSessionIdOrNull(): UUID? =
        synchronized(lock) {
            // Only reads state; lastEventMillis is not touched.
            if (sessionId == NIL_UUID) null else sessionId
        }

    /**
     * Returns the current session UUID, or null if no session exists. An existing session is
     * renewed after 30 minutes of inactivity or 24 hours after it started.
     */
    @JvmStatic
    fun getOrCreateSessionId(): UUID? {
        // A missing session is never created here; null is returned. A disabled session is
        // returned as is, without expiry checks.
        var result: UUID? = null
        var shouldNotify = false

        synchronized(lock) {
            if (sessionId == NIL_UUID || sessionDisabled) {
                result = if (sessionId != NIL_UUID) sessionId else null
                return@synchronized
            }

            val now = clock?.now() ?: System.currentTimeMillis()
            // The 30 minutes are 1,800,000 ms. With lastEventMillis 1,000,000, the session is
            // expired from now = 2,800,000 on. Timestamps of 0 disable each check.
            val inactiveExpired = lastEventMillis > 0 && (lastEventMillis + 30L * 60_000) <= now
            val maxDurationExpired =
                sessionStartMillis > 0 && (sessionStartMillis + 24L * 60 * 60 * 1000) <= now

            // A live session is returned without updating lastEventMillis.
            if (!inactiveExpired && !maxDurationExpired) {
                result = sessionId
                return@synchronized
            }

            // With a reset pending, the session is cleared and null is returned, yet the callback
            // still fires.
            if (resetOnNextSession) {
                sessionId = NIL_UUID
                sessionStartMillis = 0L
                lastEventMillis = 0L
            } else {
                val newId = UuidFactory.newUuid()
                result = newId
                sessionId = newId
                sessionStartMillis = now
                lastEventMillis = now
            }
            shouldNotify = true
        }

        // The callback runs after the lock is released, so other threads are not blocked while it
        // executes.
        if (shouldNotify) {
            onNewSession?.invoke()
        }

        return result
    }

    /**
     * Updates [lastEventMillis] so the session does not expire from inactivity while the app stays
     * open, or renews an inactive session. No-op when the session is disabled, marked for reset or
     * does not exist.
     */
    @JvmStatic
    fun refreshSession() {
        var shouldNotify = false

        synchronized(lock) {
            if (sessionDisabled || resetOnNextSession || sessionId == NIL_UUID) {
                return@synchronized
            }

            val now = clock?.now() ?: System.currentTimeMillis()
            // Only inactivity is checked here; the 24-hour limit is enforced by
            // getOrCreateSessionId.
            val inactiveExpired = lastEventMillis > 0 && (lastEventMillis + 30L * 60_000) <= now
            if (inactiveExpired) {
                sessionId = UuidFactory.newUuid()
                sessionStartMillis = now
                lastEventMillis = now
                shouldNotify = true
            } else {
                lastEventMillis = now
            }
        }

        if (shouldNotify) {
            onNewSession?.invoke()
        }
    }
}
