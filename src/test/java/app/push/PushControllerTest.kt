/*
 * Tests PushController's token sync, retry, unregister and identity paths against a local HTTP
 * server, along with PushIdentityResult and a sign-in dispatch. DirectExecutor makes every
 * scheduled sync finish inside the call. Each test enqueues replies, triggers a PushTokenTask kind
 * or a controller method, and then reads the requests through body. The server returns replies in
 * the order they were enqueued, so reply calls must match the order in which requests go out. The
 * distinct id is read through a lambda on every sync, which lets a test change it between runs.
 */
package app.push

import android.content.ContextWrapper
import android.content.Intent
import android.os.CancellationSignal
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity
import app.config.ReplayContext
import app.dispatch2.PushIdentityResult
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs every task inline (so a scheduled sync is done when the call returns) and keeps it in [ran]. */
class DirectExecutor : AbstractExecutorService() {
    /**
     * Keeps every submitted task so a test can check whether anything was handed to the executor.
     */
    val ran = mutableListOf<Runnable>()
    /**
     * Records the task first and then runs it on the caller's thread, so a task that throws still
     * stays recorded.
     */
    override fun execute(command: Runnable) = ran.add(command).let { command.run() }
    override fun shutdown() {}
    override fun shutdownNow(): MutableList<Runnable> = mutableListOf()
    override fun isShutdown() = false
    override fun isTerminated() = false
    /**
     * Reports termination at once, because every task has already finished by the time execute
     * returns.
     */
    override fun awaitTermination(timeout: Long, unit: TimeUnit) = true
}

@RunWith(RobolectricTestRunner::class)
class PushControllerTest {
    /**
     * Started at construction so its URL can seed config. It is shut down after each test.
     */
    private val server = MockWebServer().apply { start() }
    private val logs = mutableListOf<String>()
    private var distinctId = "d1"
    private val config = ReplayContext("phc", server.url("/").toString()).apply {
        logger = Logger { logs.add(it) }
        context = RuntimeEnvironment.getApplication()
    }
    private val controller = PushController(config, PushSubscriptionApi(config), DirectExecutor(), { distinctId })

    @After
    fun stop() = server.shutdown()

    private fun reply(code: Int = 200) = server.enqueue(MockResponse().setResponseCode(code))

    /**
     * Takes the next request within one second and joins its path and body with a space. A missing
     * request throws a NullPointerException through !!.
     */
    private fun body(): String = server.takeRequest(1, TimeUnit.SECONDS)!!.let { it.path + " " + it.body.readUtf8() }

    @Test // PUSH-1
    fun scheduleSyncRegistersTokenForCurrentDistinctId() {
        reply()
        controller.pendingRecord = PendingRecord("tok", "app", null)
        // Kind 0 fills in the current distinct id, sends the record and stores it with that id.
        PushTokenTask(controller, 0).run()
        assertEquals("/api/push_subscriptions/ {\"api_key\":\"phc\",\"distinct_id\":\"d1\",\"device_token\":\"tok\",\"app_id\":\"app\",\"platform\":\"android\"}", body())
        assertEquals(PendingRecord("tok", "app", "d1"), controller.pendingRecord)
    }

    @Test // PUSH-2
    fun retryForcesSyncOnlyWhenDistinctIdMoved() {
        controller.pendingRecord = PendingRecord("tok", "app", "d1")
        controller.retryCount = 3
        controller.retryAtMillis = 9_000_000_000_000L
        // The distinct id has not moved, so the retry sends nothing and the retry count stays 3.
        PushTokenTask(controller, 1).run()
        assertEquals(3, controller.retryCount)
        reply()
        distinctId = "d2"
        controller.dirty = true
        controller.inFlight = true
        // Once the id moves to d2, the retry sends at once despite the far-future retry time, and
        // it resets the retry, dirty and in-flight state.
        PushTokenTask(controller, 1).run()
        assertTrue(body().contains("\"distinct_id\":\"d2\""))
        assertEquals(0, controller.retryCount)
        assertEquals(0L, controller.retryAtMillis)
        assertFalse(controller.dirty || controller.inFlight)
        assertEquals(1, server.requestCount)
    }

    @Test // PUSH-3
    fun sendUnregisterFlushesQueueThenResyncs() {
        controller.pendingRecord = PendingRecord("tok", "app", "d1")
        controller.saveUnregister(PendingUnregister("d0", "tok", "app"))
        reply(503) // queued unregister of another distinct id: one last try, then dropped
        reply() // record delivered for d1, current d2: resync
        distinctId = "d2"
        PushTokenTask(controller, 2).run()
        assertTrue(body().startsWith("/api/push_subscriptions/unsubscribe/ {\"api_key\":\"phc\",\"distinct_id\":\"d0\""))
        assertTrue(body().contains("\"distinct_id\":\"d2\""))
        assertNull(controller.currentUnregister())
        controller.retryAtMillis = Long.MAX_VALUE
        controller.pendingRecord = PendingRecord("tok", "app", null)
        PushTokenTask(controller, 2).run() // not before retryAt
        assertEquals(2, server.requestCount)
    }

    @Test // PUSH-4
    fun unregisterSendsAndForgetsRecord() {
        // With no record, kind 3 only logs that it skipped.
        PushTokenTask(controller, 3).run()
        assertEquals(listOf("Push unregister skipped: no registered token."), logs)
        reply()
        controller.register("tok", "app")
        body()
        reply(503)
        // The unregister gets a 503. The unregister is kept for a retry, while the record, the
        // pending file and the sent flag show that the token is already forgotten.
        PushTokenTask(controller, 3).run()
        assertTrue(body().startsWith("/api/push_subscriptions/unsubscribe/ {\"api_key\":\"phc\",\"distinct_id\":\"d1\",\"device_token\":\"tok\""))
        assertNotNull(controller.currentUnregister()) // kept for a retry
        assertNull(controller.pendingRecord)
        assertTrue(controller.unregisterSent)
        assertFalse(controller.pendingFile.value!!.exists())
    }

    @Test // PUSH-5
    fun otherActionDropsCachedIdentityToken() {
        controller.pendingToken = CachedIdentityToken("jwt", "app", "d1")
        controller.inFlight = true
        PushTokenTask(controller, 4).run()
        assertNull(controller.pendingToken)
        assertFalse(controller.inFlight)
    }

    @Test // retriable answers back off, refused ones do not
    fun failedRegisterBacksOff() {
        // The clock is fixed at 1,000 ms. One retriable failure puts the retry at 3,000, which is
        // 2,000 ms later, and raises the count to 1.
        config.clock = Clock { 1_000L }
        reply(503)
        controller.register("tok", "app")
        assertEquals(1, controller.retryCount)
        assertEquals(3_000L, controller.retryAtMillis)
        controller.scheduleSync(false) // before retryAt: nothing sent
        reply(400)
        // A forced sync goes out despite retryAt. The 400 is not retriable, so the retry count
        // stays 1.
        controller.scheduleSync(true)
        assertEquals(2, server.requestCount)
        assertEquals(1, controller.retryCount)
    }

    @Test // PUSH-44..47
    fun identityResultReleasesWaiterOrDeliversToken() {
        val latch = java.util.concurrent.CountDownLatch(3)
        // Kind 0 counts the latch down on success, error and notImplemented alike.
        PushIdentityResult(latch, 0).run { success(null); error("E", null, null); notImplemented() }
        assertEquals(0, latch.count)
        val got = mutableListOf<String?>()
        // The result logs through the global SdkCore config, so it is set here and cleared at the
        // end.
        sc.SdkCore.INSTANCE.config = config
        val result = PushIdentityResult({ t: String? -> got.add(t) }, 1)
        // Every reply that is not a String yields null. A null success logs nothing, and the other
        // four each log one line. A null error message leaves "E1 " with its trailing space.
        result.run { success(null); success(5); error("E1", null, null); error("E1", "boom", null); notImplemented() }
        assertEquals(listOf(null, null, null, null, null), got)
        assertEquals(
            listOf("pushIdentityProvider returned a non-String reply", "pushIdentityProvider threw: E1 ", "pushIdentityProvider threw: E1 boom",
                "pushIdentityProvider not implemented on the Dart side"),
            logs,
        )
        sc.SdkCore.INSTANCE.config = null
    }

    @Test // PUSH-14
    fun beginSignInStartsHiddenActivity() {
        val app = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val ex = DirectExecutor()
        val result = g9.m_2(null)
        val callback = k0.c_2 {}
        // Kind 1 starts HiddenActivity carrying the flow pending intent. When the start succeeds,
        // nothing goes to the executor.
        DispatchFunction1(CancellationSignal(), u0.a_2(app, null), ex, callback, 1).invoke(result)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(HiddenActivity::class.java.name, started.component!!.className)
        assertTrue(started.hasExtra("EXTRA_FLOW_PENDING_INTENT"))
        assertEquals(0, ex.ran.size)
        val failing = object : ContextWrapper(app) {
            override fun startActivity(intent: Intent?) = throw IllegalStateException()
        }
        // When starting the activity throws, the executor receives one task that holds the
        // callback.
        DispatchFunction1(null, u0.a_2(failing, null), ex, callback, 1).invoke(result)
        assertSame(callback, (ex.ran.single() as p0.b_2).a)
        // With the signal already cancelled, nothing is started or posted, so the executor still
        // holds just one task.
        DispatchFunction1(CancellationSignal().apply { cancel() }, u0.a_2(failing, null), ex, callback, 1).invoke(result)
        assertEquals(1, ex.ran.size)
    }
}
