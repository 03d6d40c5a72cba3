/*
 * PigeonHandler takes one object and an int kind, and acts as whatever that pairing makes it: a
 * view class matcher, an insets listener, a database job, a context upload, a Pigeon reply
 * handler, or a scope and credential forwarder. Each test builds one pairing and checks what lands
 * in seen, the database or the log. Two tests instead attach WebViewPlugin to a fresh
 * BinaryMessenger and call its channels by name.
 */
package webview

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.view.View
import android.view.WindowInsets
import android.webkit.WebStorage
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.replay.queue.StageHolder
import contexts.ScheduledContext
import io.sentry.*
import keys.KeyEventCallback
import messaging.BinaryMessenger
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import persistence.EventStore
import platform.KeyEventResponse
import queries.StoreQuery
import scheduling.MetricsJob
import windowinsets.*
import work.ContextScheduler

@RunWith(RobolectricTestRunner::class)
class PigeonHandlerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val seen = mutableListOf<Any?>()
    private val registrar = StageHolder(BinaryMessenger(), app, null)
    private val manager = registrar.secondary as InstanceManager

    /**
     * The clock always reads 1234, which becomes last_metrics_upload_ms below. database() throws
     * on a null db, and query returns the contexts only for StoreQuery(2), null for any other
     * query.
     */
    private fun store(db: SQLiteDatabase?, contexts: List<ScheduledContext> = emptyList()) = object : EventStore {
        override val clock = EventStore.Clock { 1234L }
        override fun database() = db!!
        override fun query(query: StoreQuery) = contexts.takeIf { query == StoreQuery(2) }
    }

    @Test
    fun matchesViewClasses() { // WV-14
        val matcher = PigeonHandler(arrayOf<Class<*>>(TextView::class.java), 0)
        val none = PigeonHandler(arrayOf<Class<*>>(), 0)
        // Button extends TextView, so it matches. A plain View does not, and an empty class list
        // matches nothing.
        assertEquals(listOf(true, false, false), listOf(matcher.matchesAnyClass(Button(app)), matcher.matchesAnyClass(View(app)), none.matchesAnyClass(Button(app))))
    }

    @Test
    fun storesInsetsAndNotifiesListenersLastFirst() { // WV-15
        val dispatcher = InsetsDispatcher()
        for (name in listOf("a", "b")) dispatcher.listeners.add(object : InsetsListener() {
            override fun onInsetsChanged() { seen.add(name to insets.top) }
        })
        val view = View(app)
        ViewCompat.setOnApplyWindowInsetsListener(view, PigeonHandler(dispatcher, 0))
        val insets = WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(), android.graphics.Insets.of(0, 24, 0, 0)).build()
        assertSame(insets, view.dispatchApplyWindowInsets(insets))
        // The same insets are dispatched again, yet seen ends with one entry per listener, b
        // before a though a was added first, so an unchanged dispatch notifies no one.
        view.dispatchApplyWindowInsets(insets)
        assertEquals(24, dispatcher.insets.top)
        assertEquals(listOf("b" to 24, "a" to 24), seen)
    }

    @Test
    fun clearsDroppedEventsInOneTransaction() { // WV-16
        val db = SQLiteDatabase.create(null)
        fun long(sql: String) = db.compileStatement(sql).simpleQueryForLong()
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT)")
        db.execSQL("INSERT INTO log_event_dropped VALUES ('s')")
        // With no global_log_event_state table the job throws, and log_event_dropped keeps its one
        // row, because clearing and stamping share one transaction.
        assertThrows(SQLiteException::class.java) { PigeonHandler(MetricsJob(store(db)), 14).execute() }
        assertEquals(1L, long("SELECT count(*) FROM log_event_dropped"))
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)")
        db.execSQL("INSERT INTO global_log_event_state VALUES (0)")
        // Once both tables exist, the job returns null, empties log_event_dropped and stamps the
        // clock's 1234.
        assertNull(PigeonHandler(MetricsJob(store(db)), 14).execute())
        assertEquals(0L to 1234L, long("SELECT count(*) FROM log_event_dropped") to long("SELECT last_metrics_upload_ms FROM global_log_event_state"))
    }

    @Test
    fun uploadsEveryActiveContext() { // WV-17
        val (c1, c2) = ScheduledContext() to ScheduledContext()
        val uploader = platform.Uploader { c, attempt, force -> seen.add(Triple(c, attempt, force)) }
        // Two active contexts give two uploads, each with attempt 1 and force false. The empty
        // store below adds nothing.
        PigeonHandler(ContextScheduler(store(null, listOf(c1, c2)), uploader), 15).execute()
        PigeonHandler(ContextScheduler(store(null), uploader), 15).execute()
        assertEquals(listOf(Triple(c1, 1, false), Triple(c2, 1, false)), seen)
    }

    @Test
    fun registersWebStorageUnderDartId() { // WV-18
        val messenger = BinaryMessenger()
        val plugin = WebViewPlugin().apply { onAttachedToEngine(messenger, app, AssetConfig(app.assets, null)) }
        val handler = messenger.handlers["dev.flutter.pigeon.webview_flutter_android.WebStorage.instance"]!!
        // The first call makes a WebStorage under Dart's id 7 and replies listOf(null), a success
        // with no value.
        handler.handleWebStorageCall(listOf(7L)) { seen.add(it) }
        // Reusing id 7 fails. The reply is the error list of code, message and details: code is
        // "IllegalArgumentException", and details starts "Cause: null, Stacktrace: " followed by
        // the message.
        handler.handleWebStorageCall(listOf(7L)) { seen.add(it) }
        assertTrue((plugin.registrar!!.secondary as InstanceManager).getInstance(7) is WebStorage)
        assertEquals(listOf(null), seen[0])
        val (code, message, details) = seen[1] as List<*>
        assertEquals("IllegalArgumentException" to "Cause: null, Stacktrace: $message", code to (details as String).substringBefore("\n"))
        // A message that is not a list does not become an error reply; the cast fails in the
        // caller.
        assertThrows(ClassCastException::class.java) { handler.handleWebStorageCall("x") {} }
    }

    @Test
    fun dartCreatesWebViewClientWhoseEventsReachDart() { // WV-19, through the plugin's channel
        val messenger = BinaryMessenger()
        val plugin = WebViewPlugin().apply { onAttachedToEngine(messenger, app, AssetConfig(app.assets, null)) }
        messenger.handlers["dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_defaultConstructor"]!!
            .handleWebStorageCall(listOf(8L)) { seen.add(it) }
        messenger.dartHandlers["dev.flutter.pigeon.webview_flutter_android.WebViewClient.onScaleChanged"] =
            messaging.MessageHandler { message, reply -> seen.add(message); reply.reply(listOf(null)) }
        val manager = plugin.registrar!!.secondary as InstanceManager
        // Registering the web view as 9 lets the event name it by id.
        val webView = android.webkit.WebView(app).also { manager.register(9, it) }
        (manager.getInstance(8) as android.webkit.WebViewClient).onScaleChanged(webView, 1f, 2f)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // The constructor's reply listOf(null) comes first. Then comes the event's message: client
        // id, web view id, and the two scales as Double, so 1f and 2f arrive as 1.0 and 2.0.
        assertEquals(listOf(listOf(null), listOf(8L, 9L, 1.0, 2.0)), seen)
    }

    @Test
    fun turnsNewInstanceReplyIntoResult() { // WV-20
        val callback: ResultCallback = { seen.add(it) }
        // A one-item list gives success, a three-item list gives an ApiError built from its items,
        // and null gives a channel error.
        for (reply in listOf(listOf(null), listOf("c", "m", null), null)) PigeonHandler(callback, 7).onPigeonReply(reply)
        assertEquals(Result.success(Unit), seen[0])
        val errors = seen.drop(1).map { ((it as Result<*>).exceptionOrNull() as ApiError).let { e -> listOf(e.code, e.errorMessage, e.details) } }
        // For null, the code is "channel-error", the message names the pigeon_newInstance channel,
        // and details is "".
        assertEquals(listOf(listOf("c", "m", null), listOf("channel-error", "Unable to establish connection on channel: " +
            "'dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance'.", "")), errors)
    }

    @Test
    fun reportsWhetherDartHandledKeyEvent() { // WV-21
        val response = KeyEventResponse(KeyEventCallback { seen.add(it) })
        // {"handled":true} gives true, and null gives false without logging. {} gives false and
        // the single KeyEventChannel log of a JSONException.
        for (reply in listOf(JSONObject("{\"handled\":true}"), null, JSONObject("{}"))) PigeonHandler(response, 12).onPigeonReply(reply)
        assertEquals(listOf(true, false, false), seen)
        assertTrue(ShadowLog.getLogsForTag("KeyEventChannel").single().msg.startsWith("Unable to unpack JSON message: org.json.JSONException"))
    }

    @Test
    fun forwardsScopeAndCredentialCallbacks() { // WV-22
        val scope = object : IScope { override fun setPropagationContext(propagationContext: PropagationContext) { seen.add(propagationContext) } }
        val context = PropagationContext()
        // With the scope first, accept sets the context on it. With the context first, run(scope)
        // does the same, so context appears twice.
        PigeonHandler(scope, 0).accept(context)
        PigeonHandler(context, 0).run(scope)
        PigeonHandler(credentials.CredentialCallback { seen.add(it) }, 0).onSuccess("cred")
        assertEquals(listOf(context, context, "cred"), seen)
    }
}
