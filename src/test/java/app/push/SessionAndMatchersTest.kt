/*
 * Exercises the SessionTracker singleton, some value classes and the kind-indexed
 * Function2Dispatcher. The @Before step resets every tracker field. It installs a clock that reads
 * the mutable now and a callback that counts new sessions. Each test therefore starts from a
 * session whose start and last event are 1_000_000 ms, and moves time by assigning now. Matcher
 * and context cases go through f, which builds a dispatcher for one kind and applies it to two
 * arguments.
 */
package app.push

import brimelio.internal.BrimeLioScreenSizeInfo
import com.brimelio.BrimeLioEvent
import com.google.gson.Gson
import java.util.UUID
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import session.SessionInfo
import session.DataCollectionStatus

class SessionAndMatchersTest {
    private var now = 0L
    private var notified = 0
    private val u: UUID = UUID.randomUUID()

    /**
     * SessionTracker is shared state, so every field a test may change is restored here before
     * each test.
     */
    @Before
    fun session() = with(SessionTracker) {
        sessionId = u
        sessionStartMillis = 1_000_000
        lastEventMillis = 1_000_000
        sessionDisabled = false
        resetOnNextSession = false
        clock = Clock { now }
        onNewSession = callbacks.SessionCallback { notified++ }
    }

    private fun f(kind: Int, a: Any?, b: Any?) = Function2Dispatcher(kind).invoke(a, b)

    @Test // PUSH-27
    fun sessionIdOrNull() {
        assertEquals(u, SessionTracker.getSessionIdOrNull())
        // Reading the id leaves lastEventMillis unchanged.
        assertEquals(1_000_000, SessionTracker.lastEventMillis)
        // NIL_UUID marks the absence of a session, which the getter reports as null.
        SessionTracker.sessionId = SessionTracker.NIL_UUID
        assertNull(SessionTracker.getSessionIdOrNull())
    }

    @Test // PUSH-28
    fun sessionExpiresAfterInactivity() {
        // 1_799_999 ms after the last event the session is still current. At exactly 1_800_000 ms
        // it is replaced, the start moves to now and the callback fires once.
        now = 2_799_999
        assertEquals(u, SessionTracker.getOrCreateSessionId())
        now = 2_800_000
        val renewed = SessionTracker.getOrCreateSessionId()!!
        assertNotEquals(u, renewed)
        assertEquals(2_800_000, SessionTracker.sessionStartMillis)
        assertEquals(1, notified)
        // With resetOnNextSession set, the next expiry stores NIL_UUID and returns null instead of
        // a fresh id. The callback still counts it, and a repeated call stays null without firing
        // again.
        now = 4_600_000
        SessionTracker.resetOnNextSession = true
        assertNull(SessionTracker.getOrCreateSessionId())
        assertEquals(SessionTracker.NIL_UUID, SessionTracker.sessionId)
        assertNull(SessionTracker.getOrCreateSessionId())
        assertEquals(2, notified)
    }

    @Test // PUSH-29
    fun refreshKeepsOrRenewsSession() {
        // 2_300_000 ms without events is past the limit, so refresh replaces the id and fires the
        // callback.
        now = 3_300_000
        SessionTracker.refreshSession()
        assertNotEquals(u, SessionTracker.sessionId)
        assertEquals(1, notified)
        // Once sessions are disabled, refresh leaves lastEventMillis at the value stored by the
        // earlier refresh, even nine million ms later.
        SessionTracker.sessionDisabled = true
        now = 9_000_000
        SessionTracker.refreshSession()
        assertEquals(3_300_000, SessionTracker.lastEventMillis)
    }

    @Test // PUSH-32, PUSH-33
    fun pendingStateJson() {
        val r = PendingRecord("t", "a", "d1")
        // A null delivered distinct id clears only the third field and keeps the other two.
        assertEquals(PendingRecord("t", "a", null), PendingRecord.withDeliveredForDistinctId(r, null))
        val json = Gson().toJson(PendingRecord("t", "a", null))
        assertEquals(PendingRecord("t", "a", null), Gson().fromJson(json, PendingRecord::class.java))
        // Gson writes snake_case names in the order distinct_id, device_token, app_id.
        assertEquals("{\"distinct_id\":\"d\",\"device_token\":\"t\",\"app_id\":\"a\"}", Gson().toJson(PendingUnregister("d", "t", "a")))
    }

    @Test // PUSH-34, PUSH-37
    fun valueCarriers() {
        val s = DataCollectionStatus()
        assertEquals(SessionInfo("s", "f", 1, 2L, s, "i", "t"), SessionInfo("s", "f", 1, 2L, s, "i", "t"))
        // Changing only the third argument breaks equality.
        assertNotEquals(SessionInfo("s", "f", 1, 2L, s, "i", "t"), SessionInfo("s", "f", 2, 2L, s, "i", "t"))
        val size = BrimeLioScreenSizeInfo(2.0f, 1080, 1920)
        // The constructor takes density first, but toString prints width, height, then density.
        assertEquals("BrimeLioScreenSizeInfo(width=1080, height=1920, density=2.0)", size.toString())
        assertEquals(size.hashCode(), BrimeLioScreenSizeInfo(2.0f, 1080, 1920).hashCode())
        assertEquals(size, BrimeLioScreenSizeInfo(2.0f, 1080, 1920))
        // 0.0f and -0.0f count as different, as they do under Float.compare.
        assertNotEquals(BrimeLioScreenSizeInfo(0.0f, 1, 1), BrimeLioScreenSizeInfo(-0.0f, 1, 1))
    }

    @Test // PUSH-15
    fun sameSessionEvents() {
        // e builds an event whose only property is the given session id.
        fun e(d: String, s: Any?) = BrimeLioEvent("e", d, mapOf("\$session_id" to s))
        // Kind 0 needs both the distinct id and the session id to match.
        assertEquals(true, f(0, e("u1", "s1"), e("u1", "s1")))
        assertEquals(false, f(0, e("u1", "s1"), e("u1", "s2")))
        assertEquals(false, f(0, e("u1", "s1"), e("u2", "s1")))
        // An event without properties is still reported as matching one whose session id is the
        // Int 1.
        assertEquals(true, f(0, e("u1", 1), BrimeLioEvent("e", "u1")))
    }

    @Test // PUSH-16..23
    fun propertyMatchers() {
        // Kinds 21 to 28 take a pattern list and a value. 21 and 22 are case-insensitive contains
        // and its negation. 23 and 24 are regex match and its negation, where an invalid pattern
        // such as [ is skipped, so 24 passes for it and for an empty list. 25 and 26 are
        // case-sensitive equality and its negation. 27 and 28 are numeric greater-than and
        // less-than.
        assertEquals(listOf(true, false), listOf(f(21, listOf("FOO"), "xfooy"), f(21, listOf("bar"), "foo")))
        assertEquals(listOf(true, false), listOf(f(22, listOf("bar"), "foo"), f(22, listOf("FO"), "foo")))
        assertEquals(listOf(true, false), listOf(f(23, listOf("^a.c$", "["), "abc"), f(23, listOf("["), "abc")))
        assertEquals(listOf(true, true, false), listOf(f(24, listOf<String>(), "x"), f(24, listOf("["), "x"), f(24, listOf("b"), "abc")))
        assertEquals(listOf(true, false), listOf(f(25, listOf("a"), "a"), f(25, listOf("A"), "a")))
        assertEquals(listOf(true, false), listOf(f(26, listOf("a"), "b"), f(26, listOf("b"), "b")))
        // The unparsable pattern abc is skipped while 10 exceeds 5. The values x and NaN never
        // compare greater.
        assertEquals(listOf(true, false, false), listOf(f(27, listOf("abc", "5"), "10"), f(27, listOf("1"), "x"), f(27, listOf("1"), "NaN")))
        // An unknown kind such as 99 returns false.
        assertEquals(listOf(true, false), listOf(f(28, listOf("x", "5"), "3"), f(99, listOf("2"), "3")))
    }

    class El(override val key: of.f_2) : of.e_2 {
        override fun toString() = "E"
    }

    class Dispatcher : jg.z()

    @Test // PUSH-24, PUSH-25, PUSH-26
    fun contextFoldsAndForwards() {
        val e = El(object : of.f_2 {})
        /**
         * Kind 16 appends the element's text to the accumulator, adding a comma separator only
         * when the accumulator is not empty.
         */
        assertEquals("E", f(16, "", e))
        assertEquals("A, E", f(16, "A", e))
        /**
         * Kind 17 returns the element itself when the left side is of.h_2.a. Otherwise it combines
         * both, with the left value kept in b.
         */
        assertSame(e, f(17, of.h_2.a, e))
        val i = Dispatcher()
        val combined = f(17, i, e) as of.b_2
        assertSame(i, combined.b)
        /**
         * Worked values: kind 15 turns 4 and x into 5, and kind 19 returns null for a null left
         * side.
         */
        assertEquals(5, f(15, 4, "x"))
        assertNull(f(19, null, 1))
        /**
         * None of these dispatches may change a2.a_2.calls.
         */
        assertEquals(0, a2.a_2.calls)
    }
}
