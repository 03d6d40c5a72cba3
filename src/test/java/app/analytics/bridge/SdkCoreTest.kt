/*
 * Drives the bridge against a singleton core, with a MockWebServer in place of the backend: /flags
 * requests get the current flags JSON wrapped in featureFlags, and every other request gets an
 * empty object. By default a fake queue factory diverts events into an in-memory list, so tests
 * inspect captured events directly. tearDown closes the bridge so the next test starts from a
 * reset singleton.
 */
package app.analytics.bridge

import app.config.ReplayContext
import app.push.Queue
import app.push.SessionTracker
import com.brimelio.BrimeLioEvent
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkCoreTest {
    /**
     * Read by the dispatcher when each request arrives, so setUp can change it before flags are
     * fetched.
     */
    private var flags = "{}"
    private val requests = CopyOnWriteArrayList<RecordedRequest>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                // Every request is recorded before it is answered, including calls the SDK makes
                // in the background.
                return MockResponse().setBody(if (request.path!!.startsWith("/flags")) """{"featureFlags":$flags}""" else "{}")
            }
        }
    }
    private val logs = CopyOnWriteArrayList<String>()
    private val events = CopyOnWriteArrayList<BrimeLioEvent>()
    private val bridge = AnalyticsBridge.INSTANCE
    private val sdk = sc.SdkCore.INSTANCE

    /**
     * Builds a fresh config on each call. fakeQueues=false keeps the real queues, so batching to
     * the server is exercised.
     */
    private fun config(token: String = "T", fakeQueues: Boolean = true) = ReplayContext(token, server.url("/").toString()).apply {
        logger = app.push.Logger { logs.add(it) }
        context = RuntimeEnvironment.getApplication()
        persistOptOut = true
        storage = ad.MemoryStorage()
        // The factory ignores its arguments and returns a queue that only appends to events;
        // flush, start and stop do nothing.
        if (fakeQueues) queueFactory = sc.QueueFactory { _, _, _, _, _ ->
            object : Queue {
                override fun add(event: Any) { events.add(event as BrimeLioEvent) }
                override fun flush() {}
                override fun size() = events.size
                override fun start() {}
                override fun stop() {}
            }
        }
    }

    /**
     * When flags are given, setup reloads them, and the test waits on the flag executor so that
     * lookups see the served values.
     */
    private fun setUp(flags: String? = null): ReplayContext = config().also { cfg ->
        if (flags != null) {
            this.flags = flags
            cfg.reloadFlagsOnSetup = true
        }
        bridge.setup(cfg)
        if (flags != null) drain(sdk.remoteFlags()!!.executor)
    }

    /**
     * Waits up to five seconds for an empty task, as a barrier behind the work already queued on
     * the executor.
     */
    private fun drain(executor: ExecutorService) = executor.submit {}.get(5, TimeUnit.SECONDS)

    private fun props() = events.last().properties!!

    @After fun tearDown() {
        // Runs even when a test fails, which keeps the shared singleton from leaking state into
        // the next test.
        bridge.close()
        server.shutdown()
    }

    @Test fun setup() { // SDK-1
        // A token of only spaces disables the SDK. An empty token with a NoOpLogger gets the
        // Android logger instead, so the problem is still reported. maxBytes 0 enables the SDK but
        // leaves exception steps off.
        bridge.setup(config("   "))
        assertFalse(sdk.isEnabled())
        assertTrue(logs.contains("BrimeLio SDK is disabled because the project token is required and was empty after trimming whitespace."))
        val placeholder = config("").apply { logger = app.push.NoOpLogger() }
        bridge.setup(placeholder)
        assertTrue(placeholder.logger is app.push.AndroidLogger)
        val cfg = config(fakeQueues = false).apply { exceptionSteps = yc.ExceptionStepsOptions().apply { maxBytes = 0 } }
        bridge.setup(cfg)
        assertTrue(sdk.isEnabled())
        assertTrue(sdk.batchQueue is app.push.QueueSink && sdk.replayQueue is app.replay.queue.StageHolder)
        assertNotNull(sdk.pushController)
        assertSame(cfg.remoteFlags, sdk.remoteFlags())
        assertNotNull(SessionTracker.onNewSession)
        assertNull(sdk.exceptionSteps)
        assertTrue(logs.contains("Exception steps disabled: maxBytes (0) must be greater than 0."))
        // A second setup only logs a warning and does not rebuild the state.
        bridge.setup(cfg)
        assertTrue(logs.contains("Setup called despite already being setup!"))
    }

    @Test fun close() { // SDK-2
        setUp()
        val push = sdk.pushController
        bridge.close()
        assertFalse(sdk.isEnabled())
        // close also drops the token from activeTokens and every per-session object.
        assertFalse(sc.SdkCore.activeTokens.contains("T"))
        assertTrue(push.closed)
        assertNull(sdk.pushController)
        assertNull(sdk.exceptionSteps)
        assertNull(SessionTracker.onNewSession)
    }

    @Test fun flush() { // SDK-3
        bridge.setup(config(fakeQueues = false))
        bridge.captureEvent("click", null, null, null)
        bridge.flush()
        // With real queues, flush sends the event in the body of a /batch request.
        assertTrue(requests.single { it.path == "/batch" }.body.readUtf8().contains("\"event\":\"click\""))
    }

    @Test fun captureEvent() { // SDK-4
        setUp()
        bridge.captureEvent("click", null, null, mapOf("a" to 1))
        assertEquals("click", events.single().event)
        assertEquals(1, props()["a"])
        // With no distinct id passed, the event takes the core's current one.
        assertEquals(sdk.distinctId(), events.single().distinctId)
    }

    @Test fun captureWithGroups() { // SDK-5
        setUp()
        // The user-property and group maps end up under $set and $groups, and the explicit d9
        // overrides the stored id.
        bridge.capture("e", "d9", mapOf("p" to 1), mapOf("u" to 2), mapOf("g" to "k"), Date(5))
        assertEquals("d9", events.single().distinctId)
        assertEquals(mapOf("u" to 2), props()["\$set"])
        assertEquals(mapOf("g" to "k"), props()["\$groups"])
    }

    @Test fun alias() { // SDK-6
        setUp()
        sdk.storage().put("d1", "distinctId")
        // The alias event goes out under the stored id d1, carries d1 again as distinct_id, and
        // names a2 as the alias.
        bridge.alias("a2")
        assertEquals("\$create_alias", events.single().event)
        assertEquals("d1", events.single().distinctId)
        assertEquals("a2", props()["alias"])
        assertEquals("d1", props()["distinct_id"])
    }

    @Test fun groupIdentify() { // SDK-7
        setUp()
        sdk.storage().put(mapOf("company" to "a"), "groups")
        // Replaces the stored key for company, sends the $group_ fields, keeps the properties for
        // flag evaluation, and triggers one /flags request.
        bridge.groupIdentify("company", "b", mapOf("n" to 1))
        assertEquals(mapOf("company" to "b"), sdk.storage().get("groups", null))
        assertEquals(mapOf("\$group_type" to "company", "\$group_key" to "b", "\$group_set" to mapOf("n" to 1)),
            props().filterKeys { it.startsWith("\$group_") })
        assertEquals(mapOf("n" to 1), sdk.remoteFlags()!!.groupProperties["company"])
        drain(sdk.remoteFlags()!!.executor)
        assertEquals("/flags/?v=2", requests.single().path)
    }

    @Test fun setPersonProperties() { // SDK-8
        setUp()
        // For flag evaluation $set wins over $set_once: a stays 1 and b comes from $set_once.
        // Sending identical values again adds no event.
        bridge.setPersonProperties(mapOf("a" to 1), mapOf("a" to 0, "b" to 2))
        assertEquals(mapOf("a" to 1, "b" to 2), sdk.personPropertiesForFlags)
        assertEquals("\$set", events.single().event)
        assertEquals(mapOf("a" to 1), props()["\$set"])
        assertEquals(mapOf("a" to 0, "b" to 2), props()["\$set_once"])
        bridge.setPersonProperties(mapOf("a" to 1), mapOf("a" to 0, "b" to 2))
        assertEquals(1, events.size)
    }

    @Test fun optIn() { // SDK-9
        val cfg = config()
        // A class name that cannot be found makes each install attempt log a not-found line, which
        // the test counts.
        val push = brimelio.internal.BrimeLioPushIntegration(cfg).apply { pushSub.className = "absent.Messaging" }
        cfg.addIntegration(push)
        bridge.setup(cfg)
        bridge.optOut()
        drain(push.executor)
        val skipped = { logs.count { it.startsWith("Firebase Messaging not found") } }
        val before = skipped()
        bridge.optIn()
        drain(push.executor)
        assertEquals(before + 2, skipped()) // reinstalled, and the opt-in push-token job
        assertFalse(cfg.optOut)
        assertEquals(false, sdk.storage().get("opt-out", null))
        assertTrue(sdk.optStateChanged)
        bridge.captureEvent("back", null, null, null)
        assertEquals("back", events.single().event)
    }

    @Test fun optOut() { // SDK-10
        val cfg = setUp()
        bridge.addExceptionStep("tap", null)
        // Opt-out must clear this pending token on the push executor.
        sdk.pushController.pendingToken = app.push.CachedIdentityToken("jwt", "app", "d1")
        bridge.optOut()
        assertTrue(cfg.optOut)
        assertEquals(true, sdk.storage().get("opt-out", null))
        assertTrue(sdk.exceptionSteps.steps.isEmpty())
        drain(sdk.pushController.executor)
        assertNull(sdk.pushController.pendingToken)
        bridge.captureEvent("ignored", null, null, null)
        assertTrue(events.isEmpty())
    }

    @Test fun reset() { // SDK-11
        setUp()
        sdk.storage().put("u1", "distinctId")
        sdk.storage().put("1", "version")
        sdk.reportedFlagCalls.add("f=true")
        // Reset unsubscribes the pending record under u1, issues a new distinct id, keeps the
        // version key, clears reported flag calls and leaves a session id in place.
        sdk.pushController.pendingRecord = app.push.PendingRecord("tok", "app", "u1")
        bridge.reset()
        drain(sdk.pushController.executor)
        val unregister = requests.single { it.path == "/api/push_subscriptions/unsubscribe/" }.body.readUtf8()
        assertTrue(unregister.contains("\"u1\"") && unregister.contains("\"tok\""))
        assertNotEquals("u1", sdk.distinctId())
        assertEquals("1", sdk.storage().get("version", null))
        assertTrue(sdk.reportedFlagCalls.isEmpty())
        assertNotNull(SessionTracker.getSessionIdOrNull())
    }

    @Test fun setValueIfNotReserved() { // SDK-12
        setUp()
        // Ordinary keys are stored. distinctId is reserved, so that write is refused with a log
        // line and nothing is stored.
        bridge.setValueIfNotReserved("v", "myKey")
        assertEquals("v", sdk.storage().get("myKey", null))
        bridge.setValueIfNotReserved("x", "distinctId")
        assertTrue(logs.contains("Key: distinctId is reserved for internal use."))
        assertNull(sdk.storage().get("distinctId", null))
    }

    @Test fun isFeatureEnabled() { // SDK-13
        setUp("""{"f":true,"g":false}""")
        assertTrue(bridge.isFeatureEnabled("f"))
        assertFalse(bridge.isFeatureEnabled("g"))
        // A null key throws instead of returning false.
        assertThrows(NullPointerException::class.java) { bridge.isFeatureEnabled(null) }
    }

    @Test fun featureFlagValue() { // SDK-14
        setUp("""{"v":"v2"}""")
        assertEquals("v2", bridge.getFeatureFlagValue("v", "d", false))
        assertEquals("d", bridge.getFeatureFlagValue("missing", "d", false))
    }

    @Test fun featureFlagResult() { // SDK-15
        setUp("""{"v":"v2"}""")
        // The first lookup with true emits one $feature_flag_called event. The repeat, and a
        // lookup of an unknown flag with false, add none.
        assertEquals("v2", bridge.getFeatureFlagResult("v", true).variant)
        assertEquals("\$feature_flag_called", events.single().event)
        assertEquals("v2", props()["\$feature_flag_response"])
        bridge.getFeatureFlagResult("v", true)
        assertNull(bridge.getFeatureFlagResult("none", false))
        assertEquals(1, events.size)
    }

    @Test fun captureLog() { // SDK-16
        // The hook drops bodies equal to drop, and the blank body is dropped too, so only hi
        // reaches the queue, with a null attribute map stored as empty.
        setUp().logsOptions.beforeSend.add { it.takeIf { log -> log.body != "drop" } }
        bridge.captureLog("hi", ed.LogSeverity.INFO, null, "t1", "s1", 1)
        bridge.captureLog("  ", ed.LogSeverity.INFO, null, null, null, null)
        bridge.captureLog("drop", ed.LogSeverity.INFO, null, null, null, null)
        val record = sdk.logsQueue.records.single()
        assertEquals("hi", record.body)
        assertEquals(emptyMap<Any, Any>(), record.attributes)
        assertEquals("foreground", record.appState)
        assertEquals(SessionTracker.getSessionIdOrNull().toString(), record.sessionId)
        assertEquals(sdk.distinctId(), record.distinctId)
    }

    @Test fun addExceptionStep() { // SDK-17
        setUp()
        bridge.addExceptionStep("tap", mapOf("k" to "v"))
        val step = sdk.exceptionSteps.steps.single()
        // Each step is stored as a map with message and properties keys.
        assertEquals("tap", step["message"])
        assertEquals(mapOf("k" to "v"), step["properties"])
    }

    @Test fun optedOutQuery() { // SDK-18
        setUp()
        assertFalse(bridge.isOptOut())
        bridge.optOut()
        assertTrue(bridge.isOptOut())
    }
}
