/*
 * Sends WebViewClient events from a WebViewInstance and catches them with Dart-side handlers on
 * the messenger. The client and web view get ids 1 and 2 only inside twice, between its two sends.
 * So each test also shows that the send made before registering reaches no handler.
 */
package webview

import android.os.Looper
import android.webkit.WebView
import app.replay.queue.StageHolder
import messaging.BinaryMessenger
import messaging.MessageHandler
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewClientTest {
    private val sent = mutableListOf<Pair<String, Any?>>()
    private val messenger = BinaryMessenger()
    private val registrar = StageHolder(messenger, RuntimeEnvironment.getApplication(), null)
    private val manager = registrar.secondary as InstanceManager
    private val webView = WebView(RuntimeEnvironment.getApplication())
    private val client = WebViewInstance(PigeonContext(registrar))

    private fun dart(method: String) {
        val channel = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.$method"
        // Each handler records the method name and message, then answers listOf(null) as a
        // success.
        messenger.dartHandlers[channel] = MessageHandler { message, reply -> sent.add(channel.substringAfterLast('.') to message); reply.reply(listOf(null)) }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Sends the event unregistered, then registered: only the second reaches Dart. */
    private fun twice(event: () -> Unit) {
        event()
        idle()
        manager.register(1, client)
        manager.register(2, webView)
        event()
        idle()
    }

    @Test
    fun scaleChangeGoesToDart() { // WV-2
        dart("onScaleChanged")
        twice { client.onScaleChanged(webView, 1f, 1.5f) }
        // The message is client id 1, web view id 2, then the scales as Double: 1f and 1.5f arrive
        // as 1.0 and 1.5.
        assertEquals(listOf("onScaleChanged" to listOf(1L, 2L, 1.0, 1.5)), sent)
    }

    @Test
    fun visitedHistoryGoesToDart() { // WV-3
        dart("doUpdateVisitedHistory")
        twice { client.doUpdateVisitedHistory(webView, "https://a/", true) }
        assertEquals(listOf("doUpdateVisitedHistory" to listOf(1L, 2L, "https://a/", true)), sent)
        // Kind 0 with a null third argument throws NullPointerException when run.
        assertThrows(NullPointerException::class.java) { TaskRunnable(0, client, webView, null, true).run() }
    }
}
