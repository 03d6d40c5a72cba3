/*
 * Robolectric tests for StageHolder, whose many constructors each wire a different set of
 * collaborators into the same slots, primary through quinary. Each test reads those slots in the
 * role its constructor gives them. The groups cover the replay queue and its disk buffer, subtitle
 * span trees, audio focus, a web view registrar, profile update callbacks, key parameter checks,
 * request headers and supplier factories. Work handed to exec lands in its runs list for
 * inspection, and log lines from the ReplayContext logger collect in logs.
 */
package app.replay.queue

import android.app.Activity
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.text.SpannableStringBuilder
import android.util.Log
import app.config.ReplayContext
import app.push.QueuePaths
import app.push.QueueSink
import app.push.TaskDispatcher
import audiofocus.AudioFocusConfig
import buffer.ReplayBuffer
import com.brimelio.BrimeLioEvent
import com.google.android.gms.internal.firebase_auth_api.*
import com.google.android.gms.internal.measurement.ib_2
import com.google.android.gms.internal.measurement.vd_2
import analytics.EventTransformer
import components.ComponentQualifier
import core.AppInstance
import core.AppOptions
import events.EventHolder
import events.EventMeta
import events.Serializer
import heartbeat.HeartbeatTask
import java.io.File
import java.net.URL
import java.security.GeneralSecurityException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import messaging.BinaryMessenger
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import player.AudioFocusHost
import player.AudioRef
import profile.ProfileBuilder
import registry.HeartbeatService
import replay.ReplayIntegration
import replay.ReplayState
import scheduling.ExecutorBundle
import transport.Priority
import ttml.SpanStyle
import ttml.SpanTree
import webview.AssetConfig
import webview.InstanceManager
import webview.InstanceManagerApi

/** Records what is handed to it instead of running it. */
class RecExec(val fail: Boolean = false) : ScheduledThreadPoolExecutor(1) {
    val runs = mutableListOf<Runnable>()
    /**
     * When fail is set, execute throws before recording anything, so a test can construct against
     * an executor that always fails.
     */
    override fun execute(command: Runnable) { if (fail) throw IllegalStateException(); runs += command }
    /**
     * submit goes through execute so both entry points record alike, and it returns an already
     * completed future.
     */
    override fun submit(task: Runnable): Future<*> { execute(task); return CompletableFuture.completedFuture(null) }
}

@RunWith(RobolectricTestRunner::class)
class StageHolderTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    private val logs = mutableListOf<String>()
    private val sent = mutableListOf<List<BrimeLioEvent>>()
    private val cfg = ReplayContext("k").apply { logger = app.push.Logger { logs += it } }
    private val exec = RecExec()
    /**
     * Each sink gets its own single-thread executor, and every batch it sends is appended to sent.
     */
    private fun sink(dir: String? = null) = QueueSink(cfg, QueuePaths(dir), Executors.newSingleThreadExecutor()) { sent += it }
    private fun replay(sink: QueueSink, buffering: Boolean = false, recording: Boolean = false, prefix: String? = null) =
        StageHolder(cfg, sink, prefix, exec).apply {
            // The ReplayState wraps a fresh ReplayIntegration whose buffering and recording flags
            // come from the arguments.
            quinary = ReplayState(ReplayIntegration(cfg).also { it.state().buffering = buffering; it.recording = recording })
        }
    private val event = BrimeLioEvent("e", "d")

    @Test fun st1_bufferDirAndStartTask() {
        val h = StageHolder(cfg, sink(), "/data/q", exec)
        // The buffer directory is the prefix with -buffer appended, then the API key k.
        assertEquals(File("/data/q-buffer/k"), (h.quaternary as ReplayBuffer).directory)
        // Construction hands exactly one ReplayStartTask to the executor.
        assertTrue(exec.runs.single() is recorder.ReplayStartTask)
        // An executor that throws does not stop construction. A null prefix puts the buffer under
        // the system temp directory.
        val tmp = StageHolder(cfg, sink(), null, RecExec(fail = true)).quaternary as ReplayBuffer
        assertEquals(File(System.getProperty("java.io.tmpdir"), "brimelio-replay-buffer/k"), tmp.directory)
        // A null executor ends construction with NullPointerException.
        assertThrows(NullPointerException::class.java) { StageHolder(cfg, sink(), null, null) }
    }

    @Test fun st2_addRoutesByReplayState() {
        val s = sink()
        // With no replay state the event goes straight into the sink.
        StageHolder(cfg, s, null, exec).add(event)
        assertEquals(1, s.size())
        // Once a ReplayState is installed, add no longer puts the event into the sink, which stays
        // at one.
        replay(s).add(event)
        assertEquals(1, s.size())
    }

    @Test fun st3_flushSuppressedWhileBuffering() {
        val s = sink().apply { add(event) }
        // While the integration is buffering, flush only logs, so the queued event is never sent.
        replay(s, buffering = true).flush()
        assertTrue(logs.contains("Replay queue flush suppressed \u2014 still buffering") && sent.isEmpty())
    }

    @Test fun st4_sizeStartStopDelegate() {
        val s = sink().apply { add(event) }
        val h = StageHolder(cfg, s, null, exec)
        h.start()
        assertTrue(s.running)
        h.stop()
        // size reports the sink's single event, and stop clears the sink's running flag.
        assertEquals(1 to false, h.size() to s.running)
    }

    @Test fun st5_migrateBuffer() {
        val root = kotlin.io.path.createTempDirectory().toFile()
        val h = replay(sink(File(root, "q").path), prefix = File(root, "b").path)
        val buffer = h.quaternary as ReplayBuffer
        buffer.directory.mkdirs()
        // Each buffered file holds one JSON event.
        for (n in listOf("a.event", "b.event")) File(buffer.directory, n).writeText("""{"event":"$n","distinct_id":"d"}""")
        // b.event already exists in the queue directory for key k, so it collides with the
        // buffered copy.
        File(root, "q/k").mkdirs(); File(root, "q/k/b.event").writeText("{}")
        buffer.files += listOf("a.event", "b.event")
        // TaskRunnable kind 1 runs the migration for this holder and its integration.
        app.dispatch2.TaskRunnable(1, h, (h.quinary as ReplayState).integration).run()
        // Both names leave the file list and b.event leaves the disk, yet only a.event counts as
        // migrated, giving 1/2. The queue then holds two events.
        assertTrue(!File(buffer.directory, "b.event").exists() && buffer.files.isEmpty())
        assertEquals(2, (h.secondary as QueueSink).size())
        assertEquals("Migrated 1/2 buffered replay events to replay queue.", logs.last())
        // With no queue directory, migration moves nothing but still logs a total of 0 of the 2
        // listed files.
        val noDir = replay(sink(), prefix = File(root, "b").path)
        (noDir.quaternary as ReplayBuffer).files += listOf("x.event", "y.event")
        noDir.migrateBuffer()
        assertEquals(listOf("Replay queue has no disk directory configured. Skipping buffer migration.",
            "Migrated 0/2 buffered replay events to replay queue."), logs.takeLast(2))
    }

    @Test fun st6_topicQueueFromPreferences() {
        val prefs = ctx.getSharedPreferences("t", 0)
        fun restore(v: String): List<Any?> {
            // commit is synchronous, so the value is stored before fromPreferences reads it.
            prefs.edit().putString("topic_operation_queue", v).commit()
            return (StageHolder.fromPreferences(prefs, exec).quaternary as java.util.ArrayDeque<*>).toList()
        }
        // Only comma-terminated entries are restored. a,b, yields a and b, while a without a
        // trailing comma and the empty string both give an empty queue.
        assertEquals(listOf(listOf("a", "b"), listOf(), listOf()), listOf("a,b,", "a", "").map(::restore))
    }

    private fun subtitle(root: SpanTree, regions: Map<String, SpanStyle> = mapOf(), images: Map<String, String> = mapOf()) =
        StageHolder(root, HashMap<Any, Any>(), HashMap(regions), HashMap(images))

    /**
     * node builds a span with no image and a false last flag.
     */
    private fun node(start: Long, end: Long, text: String? = null) = SpanTree(start, end, text, null, false)

    @Test fun st7_indexOfNextEventTime() {
        val h = subtitle(node(10, 30).apply { children += node(20, 30) })
        // The event times are 10, 20 and 30. indexOf gives the first index whose time is strictly
        // greater, so 5 maps to 0, 15 to 1, 20 to 2, and 30 to -1.
        assertEquals(listOf(0, 1, 2, -1), listOf(5L, 15L, 20L, 30L).map { h.indexOf(it) })
    }

    @Test fun st8_distinctSortedEventTimes() {
        // Times of -1 are left out, so 30, 10, 20 and 10 become the sorted distinct list 10, 20,
        // 30.
        val h = subtitle(node(30, -1).apply { children += node(10, 20); children += node(-1, 10) })
        assertEquals(listOf<Any>(3, 10L, 30L), listOf(h.count(), h.getLong(0), h.getLong(2)))
    }

    @Test fun st9_renderFrameCleansTextAndSkipsMissingImages() {
        val region = SpanStyle("r").apply { line = 0.5f; position = 0.25f; width = 0.8f }
        // The text mixes runs of spaces with line breaks. The child names an image that is absent
        // from the image map.
        val root = node(0, 10, "  a   b \n  c \n").apply { regionId = "r"; children += SpanTree(0, 10, null, "img", false) }
        val cues = subtitle(root, mapOf("r" to region)).renderFrame(5) as List<cues.SpanBitmap>
        // Space runs collapse to one, spaces beside newlines and the trailing newline are trimmed,
        // and the missing image produces no cue.
        assertEquals("a b\nc", cues.single().text.toString())
        // The region's line, position and width become the cue's line, position and size.
        assertEquals(listOf(0.5f, 0.25f, 0.8f), cues.single().let { listOf(it.line, it.position, it.size) })
        // Without an entry for region r in the map, rendering throws.
        assertThrows(NullPointerException::class.java) { subtitle(root).renderFrame(5) }
    }

    private val audio = ctx.getSystemService(AudioManager::class.java)
    /**
     * focus builds a holder from a gain and two fixed config values. granted runs when focus is
     * gained, and loss receives a Boolean.
     */
    private fun focus(gain: Int, granted: Runnable = Runnable {}, loss: session.FocusListener = session.FocusListener {}) =
        StageHolder(AudioFocusHost(AudioRef(ctx), AudioFocusConfig(gain, 1, 2)), TaskDispatcher(granted, 0), loss)

    @Test fun st10_focusRequestFromConfig() {
        // A gain of 0 produces no focus request.
        assertNull(focus(0).quinary)
        val req = focus(1).quinary as android.media.AudioFocusRequest
        assertEquals(1 to AudioFocusConfig(1, 1, 2).audioAttributes(), req.focusGain to req.audioAttributes)
    }

    @Test fun st11_focusChangeCallbacks() {
        val calls = mutableListOf<Any?>()
        val h = focus(1, { calls += "granted" }, { calls += it })
        // Transient loss (-2) reports true, full loss (-1) reports false, gain (1) runs granted,
        // and -3 and 2 produce no call at all.
        listOf(-2, -1, 1, -3, 2).forEach(h::dispatchResult)
        assertEquals(listOf(true, false, "granted"), calls)
    }

    @Test fun st12_abandonFocus() {
        focus(0).abandonFocus()
        // Without a request, abandonFocus never reaches AudioManager.
        assertNull(shadowOf(audio).lastAbandonedAudioFocusRequest)
        val h = focus(1)
        h.abandonFocus()
        // With a request, the same request object is abandoned.
        assertSame(h.quinary, shadowOf(audio).lastAbandonedAudioFocusRequest)
    }

    private val messenger = BinaryMessenger()
    private val assets = AssetConfig(ctx.assets) { "flutter_assets/$it" }

    @Test fun st13_pigeonRegistrar() {
        val h = StageHolder(messenger, ctx, assets)
        val listener = (h.secondary as InstanceManager).finalizationListener
        assertSame(messenger, (listener.api as InstanceManagerApi).messenger)
        // The messenger, context and asset config sit in primary, quaternary and quinary. The
        // finalization listener uses kind 16 with an API bound to the same messenger.
        assertEquals(listOf(messenger, ctx, assets, 16), listOf(h.primary, h.quaternary, h.quinary, listener.kind))
        // A null messenger fails at construction.
        assertThrows(NullPointerException::class.java) { StageHolder(null as BinaryMessenger?, ctx, assets) }
    }

    @Test fun st14_helperIsLazyAndReused() {
        val h = StageHolder(messenger, ctx, assets)
        // The helper is created on first access, cached in tertiary and returned again afterwards.
        assertNull(h.tertiary)
        assertSame(h.helper, h.helper)
        assertSame(h.helper, h.tertiary)
    }

    @Test fun st15_runOnMain() {
        val ran = mutableListOf<String>()
        // An Activity context runs the block at once on the main thread. The application context
        // posts it, so it runs only after the main looper idles.
        StageHolder(messenger, Robolectric.buildActivity(Activity::class.java).setup().get(), assets).runOnMain { ran += "activity" }
        StageHolder(messenger, ctx, assets).runOnMain { ran += "app" }
        assertEquals(listOf("activity"), ran)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("activity", "app"), ran)
    }

    @Test fun st16_logError() {
        StageHolder.logError(IllegalStateException("x"))
        val log = ShadowLog.getLogsForTag("WebChromeClientImpl").single()
        // The error line, at ERROR level, carries the exception's simple class name, its message
        // and its stack trace.
        assertTrue(log.type == Log.ERROR && log.msg.startsWith("IllegalStateException, Message: x, Stacktrace: "))
    }

    /**
     * Store records the token and then the user passed to o, or the status message passed to a.
     */
    class Store : b0_2 {
        val calls = mutableListOf<Any?>()
        override fun o(token: p1_2, user: m1_2) { calls += token; calls += user }
        override fun a(status: com.google.android.gms.common.api.Status) { calls += status.statusMessage }
    }

    class Listener : k() {
        val errors = mutableListOf<String>()
        /**
         * Listener collects each message given to zza_2.
         */
        override fun zza_2(message: String) { errors += message }
    }

    class Api : c9_2() {
        val sent = mutableListOf<Pair<ProfileBuilder, StageHolder>>()
        /**
         * Api captures each request together with its callback cast to StageHolder instead of
         * sending it.
         */
        override fun send(request: ProfileBuilder, callback: q0_2) { sent += request to callback as StageHolder }
    }

    @Test fun st17_profileUpdateResponse() {
        val user = m1_2().apply { b = "old"; d = "name"; e = "photo" }
        // The request sets a new email and lists DISPLAY_NAME for deletion.
        val request = ProfileBuilder(0).apply { email = "e@x"; (deleteAttributes as l1_2).a.add("DISPLAY_NAME") }
        val store = Store()
        val old = p1_2("r0", "i0", 1L, "type")
        val response = y1_2().apply { b = l1_2().apply { a.add("p") }; c = "i"; d = "r"; e = 3600 }
        // Applying the response writes the email into user.b, clears user.d for the deleted
        // display name, keeps user.e and replaces the provider list with p.
        StageHolder(request, store, Listener(), user, old, Api()).j(response)
        assertEquals(listOf("e@x", null, "photo", listOf("p")), listOf(user.b, user.d, user.e, user.f.a))
        val token = store.calls[0] as p1_2
        // The stored token takes r and i from the response and 3600 as a Long, and keeps the old
        // token's type. The same user object is stored right after it.
        assertEquals(listOf("r", "i", 3600L, "type", user), listOf(token.a, token.b, token.c, token.d, store.calls[1]))
    }

    private fun users(vararg u: m1_2) = k1_2().apply { a.a.addAll(u) }

    @Test fun st18_firstUserGoesToUpdate() {
        val listener = Listener(); val api = Api(); val store = Store()
        val request = ProfileBuilder(0); val token = p1_2("r", "i", 1L, null); val user = m1_2()
        val h = StageHolder(request, store, listener, token, api)
        // An empty user list reports No users to the listener and sends nothing.
        h.j(users())
        assertEquals(listOf("No users"), listener.errors)
        h.j(users(user))
        val (sentRequest, callback) = api.sent.single()
        assertSame(request, sentRequest)
        // The first user triggers one send. Its callback is a kind 3 StageHolder carrying user,
        // store, token and listener in secondary through quinary.
        assertEquals(listOf(3, user, store, token, listener), listOf(callback.kind, callback.secondary, callback.tertiary, callback.quaternary, callback.quinary))
    }

    @Test fun st19_unlinkProvider() {
        val listener = Listener().apply { d = Api() }; val store = Store(); val user = m1_2()
        // Here the listener also supplies the Api through d, and the token's second field becomes
        // the id token.
        val h = StageHolder(listener, listener, p1_2("r", "tok", 1L, null), "google.com", store)
        h.j(users())
        // This path's empty-list message ends with a period, unlike the one on the update path.
        assertEquals(listOf("No users."), listener.errors)
        h.j(users(user))
        val (request, callback) = (listener.d as Api).sent.single()
        // The request carries the token string and lists the provider for deletion.
        assertEquals(listOf("tok", listOf("google.com")), listOf(request.idToken, (request.deleteProviders as l1_2).a))
        assertEquals(listOf(user, store, listener), listOf(callback.secondary, callback.tertiary, callback.quinary))
    }

    @Test fun st20_errorRoutedByKind() {
        val l3 = Listener(); val l4 = Listener(); val store = Store(); val token = p1_2("r", "i", 1L, null)
        StageHolder(ProfileBuilder(0), store, l3, m1_2(), token, Api()).zza_2("a")
        StageHolder(ProfileBuilder(0), store, l4, token, Api()).zza_2("b")
        StageHolder(l3, l3, token, "p", store).zza_2("c")
        // Errors from the two update holders go to their listeners. The unlink holder passes its
        // error to the store as a status message, so l3 receives only a even though it is also
        // that holder's listener.
        assertEquals(listOf(listOf("a"), listOf("b"), listOf("c")), listOf(l3.errors, l4.errors, store.calls))
    }

    @Test fun st21_keyValueValidation() {
        val url = "type.googleapis.com/x"
        // A valid type URL with no id requirement is kept as the same instance in secondary.
        assertSame(url, StageHolder.create(url, t2_2(), y4_2(), h5_2.e, null).secondary)
        fun fail(u: String, p: h5_2, id: Int?) = assertThrows(GeneralSecurityException::class.java) { StageHolder.create(u, t2_2(), y4_2(), p, id) }.message
        // An id requirement with h5_2.e, a null one with h5_2.b, and a space at index 1 of the
        // type URL each throw GeneralSecurityException with these messages.
        assertEquals(listOf("Cannot set idRequirement for OutputPrefixType RAW", "Cannot have null idRequirement unless OutputPrefixType is RAW",
            "typeURL a b contains non-ascii character at position 1"), listOf(fail(url, h5_2.e, 5), fail(url, h5_2.b, null), fail("a b", h5_2.e, null)))
    }

    @Test fun st22_firebaseHeaders() {
        val app = AppInstance(ctx, AppOptions("1:gmp"))
        // Registering a heartbeat service gives the X-Firebase-Client header its value, hb.
        app.components[HeartbeatService::class.java] = HeartbeatService({ HeartbeatTask(ctx, Runnable::run, "hb") }, { null })
        val h = StageHolder(ctx, app, "9.9").apply { quinary = "fr" }
        val conn = URL("http://localhost/").openConnection() as java.net.HttpURLConnection
        h.applyHeaders(conn)
        // The version 9.9 is embedded in the client version header. The locale comes from quinary
        // and the GMP id from the options, followed by the package name and the heartbeat.
        assertEquals(listOf("Android/Fallback/9.9/FirebaseCore-Android", "fr", "1:gmp", ctx.packageName, "hb"),
            listOf("X-Client-Version", "X-Firebase-Locale", "X-Firebase-GMPID", "X-Android-Package", "X-Firebase-Client").map(conn::getRequestProperty))
        // Applying the headers clears quinary.
        assertNull(h.quinary)
    }

    @Test fun st23_installationIdFlag() {
        val h = StageHolder(ctx, AppInstance(ctx, AppOptions("a")), null, null, null)
        assertFalse(h.isInstallationIdEnabled)
        shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName).applicationInfo!!.metaData =
            Bundle().apply { putBoolean("firebase_messaging_installation_id_enabled", true) }
        // The flag is read from manifest metadata on each access, so changing the metadata after
        // construction flips it.
        assertTrue(h.isInstallationIdEnabled)
    }

    @Test fun st24_pipelineFactory() {
        val app = AppInstance(ctx, AppOptions("a")); val parts = listOf(ids.HeartbeatProvider(), tracking.ReplayWriter(), session.ReplayOptions(), flags.FlagSet())
        // get builds a ReplayPipeline from the holder's app and the four suppliers, and each
        // supplied value lands in the matching field.
        val p = StageHolder(di.ProviderHolder(app), di.Supplier { parts[0] }, di.Supplier { parts[1] }, di.Supplier { parts[2] }, di.Supplier { parts[3] }, 1).get() as session.ReplayPipeline
        assertEquals(listOf(app) + parts, listOf(p.app, p.heartbeatProvider, p.writer, p.options, p.flags))
    }

    @Test fun st25_sourceFactory() {
        val v = listOf(session.ConfigSource(), ids.HeartbeatProvider(), session.ReplayConfig(), tracking.SessionTracker(), tracking.ReplayRecorder())
        // get builds a ReplaySource whose five fields hold the five supplied values in order.
        val s = StageHolder(di.Supplier { v[0] }, di.Supplier { v[1] }, di.Supplier { v[2] }, di.Supplier { v[3] }, di.Supplier { v[4] }, 9).get() as tracking.ReplaySource
        assertEquals(v, listOf(s.configSource, s.heartbeatProvider, s.config, s.tracker, s.recorder))
    }

    @Test fun st26_schedulerFactory() {
        val v = listOf(exec, object : timing.TimeSource {}, app.background.RequestHolder { null }, clock.ClockSource { 1 }, clock.ClockSource { 2 })
        // The outer RequestHolder is invoked, so the bundle receives v[2] itself rather than the
        // wrapper.
        val b = StageHolder(inject.ProviderOf { v[0] }, inject.ProviderOf { v[1] }, app.background.RequestHolder { v[2] }, inject.ProviderOf { v[3] }, inject.ProviderOf { v[4] }, 0).get() as ExecutorBundle
        assertEquals(v, listOf(b.executor, b.backends, b.workScheduler, b.eventStore, b.guard))
    }

    @Test fun st27_transformAndSend() {
        val bundle = ExecutorBundle(exec, null, null, null, null)
        // The runtime's clocks supply 100 as event time and 7 as uptime.
        val runtime = StageRuntime({ 100 }, { 7 }, bundle)
        val base = Stage("cct", null, Priority.DEFAULT)
        val noTransformer = StageHolder(base, "t", Serializer("proto"), null, runtime, 0)
        // Without a transformer, sending throws before anything is handed to the executor.
        assertThrows(NullPointerException::class.java) { noTransformer.transformAndSend(EventHolder("x", Priority.HIGHEST, null), null) }
        assertTrue(exec.runs.isEmpty())
        val h = StageHolder(base, "t", Serializer("proto"), events.Transformer { (it as String).toByteArray() }, runtime, 0)
        h.transformAndSend(EventHolder("x", Priority.HIGHEST, EventMeta(42)), null)
        val task = exec.runs.single() as dispatch.ExecuteTask
        val f = task.fields
        // The transformed payload, the 42 from the metadata, both clock values and the holder's
        // name and priority all reach the single ExecuteTask.
        assertEquals(listOf(Priority.HIGHEST, "t", "x", 42, 100L, 7L), listOf(task.stage.priority, f.transportName, String(f.payload.bytes), f.productId, f.eventMillis, f.uptimeMillis))
    }

    @Test fun st28_mapHolder() {
        // An empty map is rejected. A non-empty one leaves primary as an empty ConcurrentHashMap
        // and sets quaternary to ib_2.c.
        assertThrows(IllegalArgumentException::class.java) { StageHolder(EventTransformer(), vd_2(), HashMap<Any, Any>()) }
        val h = StageHolder(EventTransformer(), vd_2(), hashMapOf("k" to "v"))
        assertTrue((h.primary as ConcurrentHashMap<*, *>).isEmpty() && h.quaternary === ib_2.c)
    }

    @Test fun st29_componentFactoryForwards() {
        val q = (1..5).map { ComponentQualifier("q$it") }
        val h = StageHolder(q[0], q[1], q[2], q[3], q[4], 2)
        // invokeComponent applies the block to all five qualifiers in constructor order.
        assertEquals(listOf("q1", "q2", "q3", "q4", "q5"), h.invokeComponent { it.name })
    }
}
