package app.background

import analytics.LegacyFlusher
import app.config.ReplayContext
import app.push.PushSubscriptionApi
import app.push.q0_2
import com.brimelio.BrimeLioEvent
import com.google.common.util.concurrent.MoreExecutors
import com.google.gson.Gson
import connectivity.NetworkStatus
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// TR-4: TaskRunner kind 4 flushes the legacy queue file through the SDK API, with its keep/drop rules.
@RunWith(RobolectricTestRunner::class)
class LegacyFlushTest {
    @get:Rule val tmp = TemporaryFolder()
    private val server = MockWebServer()
    private val logs = ArrayList<String>()
    private val config = ReplayContext("tok", server.url("/").toString()).apply {
        logger = q0_2 { logs += it }
        maxBatchSize = 2
    }
    private val file get() = File(tmp.root, "tok.tmp")

    @After fun stop() = server.shutdown()

    private fun queue(vararg names: String) = DataOutputStream(file.outputStream()).use { out ->
        config.legacyStoragePath = tmp.root.path
        out.writeInt(1)
        names.map { if (it == "corrupt") "{" else Gson().toJson(BrimeLioEvent(it, "d1")) }.forEach { out.writeInt(it.length); out.write(it.toByteArray()) }
    }

    private fun queued() = DataInputStream(file.inputStream()).use { it.readInt(); generateSequence { if (it.available() > 0) it.skip(it.readInt().toLong()) else null }.count() }

    private fun flush() = TaskRunner(LegacyFlusher(config, PushSubscriptionApi(config), MoreExecutors.newDirectExecutorService()), 4).run()

    private fun sent() = List(server.requestCount) {
        JSONObject(server.takeRequest().body.readUtf8()).getJSONArray("batch").let { b -> List(b.length()) { b.getJSONObject(it).getString("event") } }
    }

    @Test fun flushesQueueInBatches() {
        queue("e0", "e1", "e2", "e3", "e4")
        repeat(3) { server.enqueue(MockResponse()) }
        flush()
        assertEquals(listOf(listOf("e0", "e1"), listOf("e2", "e3"), listOf("e4")), sent())
        assertEquals(0, queued())
        assertTrue(logs.isEmpty())
    }

    @Test fun failedSendKeepsOrDropsTheBatch() {
        queue("corrupt", "e1", "e2")
        server.enqueue(MockResponse().setResponseCode(302))
        flush()
        assertEquals(2, queued())
        server.enqueue(MockResponse().setResponseCode(500))
        flush()
        assertEquals(0, queued())
        assertEquals(listOf(listOf("e1", "e2"), listOf("e1", "e2")), sent())
        assertTrue(logs[0].startsWith("Dropping unreadable legacy event: ") && logs[2].startsWith("Flushing legacy events failed: "))
        queue("e3")
        config.host = "http://legacy.invalid"
        flush()
        assertEquals(1, queued())
        assertTrue(logs.last().contains("UnknownHostException"))
    }

    @Test fun disconnectedNetworkSkipsFlush() {
        config.networkStatus = NetworkStatus { false }
        queue("e1")
        flush()
        assertEquals(listOf("Network isn't connected."), logs)
        assertEquals(1, queued())
    }
}
