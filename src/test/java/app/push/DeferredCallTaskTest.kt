/*
 * Tests DeferredCallTask, which is built from different argument sets, each choosing a different
 * action. The actions covered are identity-token caching, chained futures, a replay hop,
 * forwarding, WebView client events and the contact picker. Work runs inline: the controller uses
 * DirectExecutor and a fixed distinct id, and main-looper work is drained with idle before results
 * are read. Messages from the shared config collect in logs, and several tests assert them by
 * position.
 */
package app.push

import android.Manifest
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import app.config.ReplayContext
import contacts.ContactPicker
import app.replay.queue.StageHolder
import com.cloudwebrtc.webrtc.MethodCallHandlerImpl
import com.google.common.util.concurrent.SettableFuture
import concurrent.*
import contacts.result.ContactPickResult
import io.sentry.ILogger
import io.sentry.protocol.ViewHierarchy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.*
import kotlin.jvm.internal.Ref
import messaging.BinaryMessenger
import messaging.MessageHandler
import messaging.ResultSink
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.webrtc.VideoTrack
import webview.*

@RunWith(RobolectricTestRunner::class)
class DeferredCallTaskTest {
    private val logs = mutableListOf<String>()
    private val config = ReplayContext("phc").apply { logger = Logger { logs.add(it) } }
    // The distinct-id supplier always returns d1. DirectExecutor finishes scheduled work before
    // each call returns.
    private val controller = PushController(config, PushSubscriptionApi(config), DirectExecutor(), { "d1" })

    @Test // PUSH-6
    fun identityTokenIsCachedWhileOpen() {
        val got = mutableListOf<String?>()
        // While the controller is open, the token is cached together with the app and the distinct
        // id, and it is also passed to the callback.
        DeferredCallTask("jwt", controller, "app", "d1") { got.add(it) }.run()
        assertEquals(CachedIdentityToken("jwt", "app", "d1"), controller.pendingToken)
        controller.pendingToken = null
        // Once the controller is closed, the token still reaches the callback but is no longer
        // cached.
        controller.closed = true
        DeferredCallTask("jwt", controller, "app", "d1") { got.add(it) }.run()
        assertNull(controller.pendingToken)
        // A null token reaches the callback as null and logs that no token was attached.
        DeferredCallTask(null, controller, "app", "d1") { got.add(it) }.run()
        assertEquals(listOf("jwt", "jwt", null), got)
        assertEquals("Attaching freshly minted identity token to push request.", logs[1])
        assertEquals("No identity token attached to push request (provider completed null).", logs[2])
    }

    @Test // PUSH-9
    fun chainedFutureHandoffAndCancel() {
        val setter = FutureSetter()
        val next = SettableFuture.create<Any?>()
        // The first future is already complete and the state is NOT_RUN, so the setter is linked
        // to next, and setting next later resolves the setter.
        DeferredCallTask(FutureImpl().apply { complete(1) }, setter, next, next, FutureState(FutureStatus.NOT_RUN), 5).run()
        next.set("x")
        assertEquals("x", setter.get())
        val supplier = FutureImpl()
        val state = FutureState(FutureStatus.NOT_RUN)
        // When the follow-on future is already cancelled, the state becomes CANCELLED and the
        // supplier is cancelled as well.
        val cancelled = SettableFuture.create<Any?>().apply { cancel(false) }
        DeferredCallTask(supplier, setter, next, cancelled, state, 5).run()
        assertEquals(FutureStatus.CANCELLED, state.get())
        assertTrue(supplier.isCancelled)
    }

    @Test // PUSH-11
    fun replayMainThreadHop() {
        val ref = Ref.ObjectRef<Any?>()
        // Each of the three runs counts the latch down once, whether its block returns, throws or
        // is skipped.
        val latch = CountDownLatch(3)
        val replay = replay.ReplayContext(config)
        DeferredCallTask(AtomicBoolean(false), ref, { 7 }, replay, latch, 7).run()
        assertEquals(7, ref.element)
        val boom = IllegalStateException("boom")
        // The throwing block is logged with the exception's toString and leaves ref unchanged.
        DeferredCallTask(AtomicBoolean(false), ref, { throw boom }, replay, latch, 7).run()
        // The flag is already true, so this block's 8 is never stored.
        DeferredCallTask(AtomicBoolean(true), ref, { 8 }, replay, latch, 7).run()
        assertEquals(7, ref.element)
        assertEquals(0, latch.count)
        assertEquals(listOf("Session Replay main-thread hop failed: $boom"), logs)
    }

    @Test // PUSH-12
    fun forwardingKinds() {
        val outer = MethodCallHandlerImpl()
        val track = VideoTrack("t")
        // The four trailing values reach the handler's attached list, in order, as a single entry.
        DeferredCallTask(outer, "a", "b", track, "c").run()
        assertEquals(listOf(listOf("a", "b", track, "c")), outer.attached)
        val ref = AtomicReference<ViewHierarchy>()
        val latch = CountDownLatch(1)
        // Builds the view hierarchy from the view, stores it in ref and releases the latch.
        DeferredCallTask(ref, android.view.View(RuntimeEnvironment.getApplication()), listOf<Any>(), latch, object : ILogger {}, 4).run()
        assertEquals(0, latch.count)
        assertFalse(ref.get() == null)
    }

    @Test // PUSH-7, PUSH-8
    fun webViewClientEventsGoToDart() {
        val sent = mutableListOf<Pair<String, Any?>>()
        val messenger = BinaryMessenger()
        val registrar = StageHolder(messenger, RuntimeEnvironment.getApplication(), null)
        for (m in listOf("onReceivedLoginRequest", "onReceivedHttpAuthRequest")) {
            // Each channel name ends with the method name. The handler answers with a list holding
            // null so that every send completes.
            messenger.dartHandlers["dev.flutter.pigeon.webview_flutter_android.WebViewClient.$m"] =
                MessageHandler { message, reply -> sent.add(m to message); reply.reply(listOf(null)) }
        }
        val client = WebViewInstance(PigeonContext(registrar))
        val view = WebView(RuntimeEnvironment.getApplication())
        val handler = Shadow.newInstanceOf(HttpAuthHandler::class.java)
        // The client, view and handler are not registered yet, so nothing is sent.
        client.onReceivedLoginRequest(view, "realm", "acct", "args")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any>(), sent)
        // Registering the client, view and auth handler under ids 1 to 3 makes each event send
        // those ids, as Long values, ahead of its other arguments.
        val manager = registrar.secondary as InstanceManager
        manager.register(1, client)
        manager.register(2, view)
        manager.register(3, handler)
        client.onReceivedLoginRequest(view, "realm", "acct", "args")
        client.onReceivedHttpAuthRequest(view, handler, "host", "realm")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("onReceivedLoginRequest" to listOf(1L, 2L, "realm", "acct", "args"),
            "onReceivedHttpAuthRequest" to listOf(1L, 2L, 3L, "host", "realm")), sent)
    }

    class Names : android.content.ContentProvider() {
        override fun onCreate() = true
        /**
         * Any query returns a single display_name row of "Ann", so id 42 resolves to that name.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("display_name")).apply { addRow(arrayOf("Ann")) }
        override fun getType(u: Uri) = null
        override fun insert(u: Uri, v: android.content.ContentValues?) = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test // PUSH-10
    fun contactPickerAnswers() {
        Robolectric.setupContentProvider(Names::class.java, "names")
        val app = RuntimeEnvironment.getApplication()
        val answers = mutableListOf<Any?>()
        val result = object : ResultSink {
            override fun success(result: Any?) { answers.add(result) }
            override fun error(code: String, message: String?, details: Any?) { answers.add(message) }
            override fun notImplemented() {}
        }
        val picker = ContactPicker(Robolectric.buildActivity(android.app.Activity::class.java).get())
        val uri = Uri.parse("content://names/42")
        // Without extra properties, the picker answers with the id and the name read from the
        // provider.
        DeferredCallTask(emptySet<String>(), picker, result, "42", uri).run()
        // Asking for phones without READ_CONTACTS is answered with an error message, which the
        // sink records.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)
        DeferredCallTask(setOf("phones"), picker, result, "42", uri).run()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // With the permission granted, the expected answer carries only the id.
        DeferredCallTask(setOf("phones"), picker, result, "42", uri).run()
        // Drains the main looper so that answers posted there are included.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            listOf(ContactPickResult("42", "Ann").toMap(),
                "showPicker(properties: …) requires READ_CONTACTS on Android. Grant the permission or call showPicker() without properties.",
                ContactPickResult("42").toMap()),
            answers,
        )
    }
}
