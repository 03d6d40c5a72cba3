/*
 * Calls the plugin as Dart would, handing MethodCalls to the handler it registers on a
 * BinaryMessenger. It then checks what the SDK sends to a MockWebServer, or what it asks of Dart.
 * AnalyticsBridge.INSTANCE and PluginRegistry.handlers are statics shared across tests, so
 * tearDown closes and empties them, and shuts the server, after each test.
 */
package plugin

import android.os.Looper
import app.analytics.bridge.AnalyticsBridge
import le.MethodCall
import messaging.BinaryMessenger
import messaging.MessageHandler
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PluginRegistryTest {
    private val messenger = BinaryMessenger()
    private val plugin = PluginRegistry()
    private val server = MockWebServer()

    /** Dart calls [method] on the plugin's channel; the answer, once the call ran in the background, comes on the main thread. */
    private fun dart(method: String, arguments: Any? = null): Any? {
        // The sentinel tells a missing reply from a reply of null. setup answers null, while a
        // call that never answers within the limit returns "no answer" itself.
        var answer: Any? = "no answer"
        messenger.handlers[PluginRegistry.CHANNEL]!!.handleWebStorageCall(MethodCall(method, arguments)) { answer = it }
        val end = System.currentTimeMillis() + 5000
        // Idles the main looper, where the reply lands, until the callback fires or five seconds
        // pass.
        while (answer == "no answer" && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    @After fun tearDown() {
        AnalyticsBridge.INSTANCE.close()
        PluginRegistry.handlers.clear()
        server.shutdown()
    }

    @Test
    fun dartCallsRunTheSdk() { // the SDK's plugin (and TD-43): setup, capture and flush from Dart reach the server
        server.enqueue(MockResponse().setBody("{}"))
        plugin.onAttachedToEngine(messenger, RuntimeEnvironment.getApplication())
        assertNull(dart("setup", mapOf("projectToken" to "tok", "host" to server.url("/").toString())))
        assertEquals(false, dart("isFeatureEnabled", mapOf("key" to "beta")))
        dart("captureEvent", mapOf("event" to "opened", "properties" to mapOf("screen" to "home")))
        dart("flush")
        // Reads requests until one has path /batch. takeRequest gives null after five quiet
        // seconds, which ends the sequence and makes first throw.
        val batch = generateSequence { server.takeRequest(5, TimeUnit.SECONDS) }.first { it.path == "/batch" }.body.readUtf8()
        assertTrue(batch.contains("\"event\":\"opened\"") && batch.contains("\"screen\":\"home\"") && batch.contains("\"api_key\":\"tok\""))
        // alias with no arguments answers with an error list whose first item is the exception
        // class name.
        assertEquals("java.lang.NullPointerException", (dart("alias") as List<*>)[0])
    }

    @Test
    fun pushIdentityProviderAsksDart() { // sc.PushStateProvider kind 1: Dart's token, or null with no plugin attached
        val got = mutableListOf<String?>()
        PluginRegistry.handlers.clear() // plugins that other tests' app starts attached
        // No plugin is attached yet, so kind 1 answers null, and that null comes first in got,
        // ahead of Dart's reply.
        sc.PushStateProvider(sc.SdkCore.INSTANCE, 1).invoke { token: String? -> got.add(token) }
        plugin.onAttachedToEngine(messenger, RuntimeEnvironment.getApplication())
        messenger.dartHandlers[PluginRegistry.CHANNEL] = MessageHandler { message, reply ->
            reply.reply(if ((message as MethodCall).method == "pushIdentityProvider") "minted" else null)
        }
        sc.PushStateProvider(sc.SdkCore.INSTANCE, 1).invoke { token: String? -> got.add(token) }
        // Dart's "minted" reply reaches the callback only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(null, "minted"), got)
    }
}
