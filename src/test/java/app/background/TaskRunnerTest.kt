/*
 * Exercises TaskRunner, which takes a target object and an integer kind and, when run, performs
 * one kind-specific action on that target. Most tests build a target, call run through the local
 * helper, then check the target's fields or the shared calls list, which the fakes append to in
 * arrival order. The legacy flush tests share a MockWebServer and a ReplayContext pointed at it.
 * queue writes a length-prefixed event file, and flush installs LegacyFlusher on a direct executor
 * so kind 4 completes before it returns. sent and queued then read back what reached the server
 * and what is still on disk, and the server is shut down after every test.
 */
package app.background

import activity.DeferredAction
import activity.DrawReporter
import analytics.LegacyFlusher
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.config.ReplayContext
import app.push.PushSubscriptionApi
import app.push.Logger
import callbacks.StatusMapper
import channels.EventSink
import com.brimelio.BrimeLioEvent
import com.cloudwebrtc.webrtc.record.FrameCapturer
import com.google.common.util.concurrent.MoreExecutors
import com.google.gson.Gson
import concurrent.SerialExecutor
import connectivity.NetworkStatus
import emoji.FontMetadataLoader
import emoji.MetadataRepo
import fonts.FontInfo
import id.Session
import id.SessionHost
import io.flutter.embedding.engine.FlutterJNI
import io.sentry.android.core.anr.AnrProfilingIntegration
import io.sentry.android.core.internal.modules.AssetsModulesLoader
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.ReplayIntegration
import io.sentry.android.replay.RootViewsSpy
import io.sentry.logger.LoggerBatchProcessor
import io.sentry.metrics.MetricsBatchProcessor
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.util.concurrent.Executor
import loader.EngineLoader
import loader.LoaderTask
import messaging.*
import metadata.UserMetadata
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import persistence.KeysMapHolder
import persistence.MetadataStore
import refs.Wrapper
import resources.Releasable
import scheduling.PendingTask
import streams.EventEmitter
import tasks.CountdownTask
import timing.SchedulerHost
import views.DetachableView
import webview.*

@RunWith(RobolectricTestRunner::class)
class TaskRunnerTest {
    // The TemporaryFolder rule gives each test a fresh root, so metadata files and the legacy
    // queue file never carry over from one test to the next.
    @get:Rule val tmp = TemporaryFolder()
    private val ctx = RuntimeEnvironment.getApplication()
    // Fakes and loggers append here in order, so a single list assertion checks both what happened
    // and the sequence; JUnit builds a new instance per test, so it starts empty each time.
    private val calls = ArrayList<Any?>()

    // Each kind is reached through this helper, which calls run synchronously on the test thread.
    private fun run(target: Any, kind: Int) = TaskRunner(target, kind).run()

    // TR-1
    @Test fun sessionTimesOutAtFiveMinutes() {
        // 300000 ms is five minutes, and the one-millisecond-short timer marks the boundary: at
        // exactly 300000 the state becomes timed out and elapsed resets to 0, while 299999 changes
        // neither.
        val timer = SessionTimer(300000L, lazyOf(SessionState(false)))
        val early = SessionTimer(299999L, lazyOf(SessionState(false)))
        run(timer, 1)
        run(early, 1)
        assertTrue(timer.holder.value.timedOut && timer.elapsed == 0L)
        assertFalse(early.holder.value.timedOut || early.elapsed == 0L)
    }

    // TR-2
    @Test fun changedUserIdIsWrittenOnce() {
        val store = MetadataStore(tmp.root)
        val metadata = UserMetadata("s1", store, Any())
        // The true mark flags the id as changed; deleting the file and running again shows the
        // first write cleared the mark, so an unchanged id is not rewritten.
        metadata.userId.set("u1", true)
        run(metadata, 2)
        val file = store.sessionFile("s1", "user-data")
        file.delete()
        run(metadata, 2)
        assertFalse(file.exists())
    }

    // TR-3
    @Test fun markedKeysAreWrittenAsSnapshot() {
        val store = MetadataStore(tmp.root)
        val holder = KeysMapHolder(UserMetadata("s1", store, Any()), false)
        // The map inside the marked reference is mutated in place, so the later assertSame shows
        // the runner writes from this same object rather than swapping in a new one.
        val keys = holder.keys.reference.apply { data["a"] = "1" }
        holder.keys.set(keys, true)
        // A non-null pendingWrite stands for a scheduled write; kind 3 must clear it, write the
        // keys as JSON to the keys file and reset the mark.
        holder.pendingWrite.set(Runnable {})
        run(holder, 3)
        assertNull(holder.pendingWrite.get())
        assertEquals("1", JSONObject(store.sessionFile("s1", "keys").readText()).getString("a"))
        assertSame(keys, holder.keys.reference)
        assertFalse(holder.keys.isMarked)
    }

    private val server = MockWebServer()
    // maxBatchSize of 2 is what splits five queued events into requests of 2, 2 and 1, and the
    // logger sends every SDK log line into calls so messages can be checked.
    private val config = ReplayContext("tok", server.url("/").toString()).apply { logger = Logger { calls += it }; maxBatchSize = 2 }
    private val legacy get() = File(tmp.root, "tok.tmp")

    @After fun stop() = server.shutdown()

    // Layout: a leading int 1, then for each event an int length followed by its bytes; the name
    // corrupt writes a lone brace so that entry cannot parse as JSON. legacyStoragePath is set
    // here so the flusher reads from the same directory.
    private fun queue(vararg names: String) = DataOutputStream(legacy.outputStream()).use { out ->
        config.legacyStoragePath = tmp.root.path
        out.writeInt(1)
        names.map { if (it == "corrupt") "{" else Gson().toJson(BrimeLioEvent(it, "d1")) }.forEach { out.writeInt(it.length); out.write(it.toByteArray()) }
    }

    // Skips the leading int, then skips one length-prefixed record at a time until no bytes
    // remain; after a flush that keeps two events this returns 2.
    private fun queued() = DataInputStream(legacy.inputStream()).use { it.readInt(); generateSequence { if (it.available() > 0) it.skip(it.readInt().toLong()) else null }.count() }

    // Installed as the SDK's integration, the flusher runs TaskRunner kind 4 on its executor.
    private fun flush() = LegacyFlusher(config, PushSubscriptionApi(config), MoreExecutors.newDirectExecutorService()).install(object : sc.SdkBase() {
        override fun isEnabled() = true
        override fun storage() = null
    })

    // Takes each recorded request in arrival order and pulls the event name out of every entry of
    // its batch array, giving one inner list per HTTP request.
    private fun sent() = List(server.requestCount) {
        JSONObject(server.takeRequest().body.readUtf8()).getJSONArray("batch").let { b -> List(b.length()) { b.getJSONObject(it).getString("event") } }
    }

    // TR-4
    @Test fun legacyQueueIsFlushedInBatches() {
        // Five events at batch size 2 against three empty 200 responses should give three
        // requests, leave the file with no entries and log nothing.
        queue("e0", "e1", "e2", "e3", "e4")
        repeat(3) { server.enqueue(MockResponse()) }
        flush()
        assertEquals(listOf(listOf("e0", "e1"), listOf("e2", "e3"), listOf("e4")), sent())
        assertTrue(queued() == 0 && calls.isEmpty())
    }

    // TR-4 rules: unreadable entries go, a failed batch is kept (below 400, lost host) or dropped (400 and up), offline skips
    @Test fun failedLegacyFlushKeepsOrDropsTheBatch() {
        // With 302 the corrupt entry is dropped and logged, and the two good events are sent but
        // kept, so 2 remain; the later 500 sends them again and drops them, leaving 0.
        queue("corrupt", "e1", "e2")
        server.enqueue(MockResponse().setResponseCode(302))
        flush()
        assertEquals(2, queued())
        server.enqueue(MockResponse().setResponseCode(500))
        flush()
        assertEquals(0, queued())
        assertEquals(listOf(listOf("e1", "e2"), listOf("e1", "e2")), sent())
        assertTrue((calls[0] as String).startsWith("Dropping unreadable legacy event: ") && (calls[2] as String).startsWith("Flushing legacy events failed: "))
        queue("e3")
        // The .invalid domain never resolves, so the request fails with UnknownHostException and
        // the event stays queued, just as with a status below 400.
        config.host = "http://legacy.invalid"
        flush()
        assertTrue(queued() == 1 && (calls.last() as String).contains("UnknownHostException"))
        // Once the network reports disconnected the flusher sends nothing and only logs the
        // message checked below.
        config.networkStatus = NetworkStatus { false }
        flush()
        assertEquals("Network isn't connected.", calls.last())
    }

    // TR-5
    @Test fun delayedPauseSendsPauseThenStop() {
        // This registry records events instead of dispatching them, so calls holds exactly what
        // the delayed pause emits.
        val owner = ProcessLifecycleOwner(object : LifecycleRegistry() {
            override fun handleLifecycleEvent(event: Event) { calls += event }
        })
        // Both flags start false; kind 5 must emit ON_PAUSE then ON_STOP and set both flags.
        owner.c = false
        owner.d = false
        run(owner, 5)
        assertEquals(listOf(Event.ON_PAUSE, Event.ON_STOP), calls)
        assertTrue(owner.c && owner.d)
    }

    // TR-6
    @Test fun serialExecutorRunsInTurnAndRepostsAfterFailure() {
        // The inline executor runs the drain at once, so both queued runnables execute in order
        // and running ends false.
        val direct = SerialExecutor(Executor { it.run() })
        direct.queue.addAll(listOf(Runnable { calls += 1 }, Runnable { calls += 2 }))
        run(direct, 6)
        assertEquals(listOf(1, 2), calls)
        assertTrue(direct.queue.isEmpty() && !direct.running.get())
        // This executor only records what it is given. When the first runnable throws, the
        // exception escapes run, running is reset, and a new kind 6 TaskRunner is handed to the
        // executor to continue the rest of the queue.
        val failing = SerialExecutor(Executor { calls += it })
        failing.queue.addAll(listOf(Runnable { throw IllegalStateException() }, Runnable {}))
        assertTrue(runCatching { run(failing, 6) }.exceptionOrNull() is IllegalStateException)
        assertFalse(failing.running.get())
        assertEquals(6, (calls.last() as TaskRunner).kind)
    }

    // TR-7
    @Test fun pendingTaskStartsOnce() {
        val task = object : PendingTask() { override fun start() { calls += "start" } }
        // Only a pending task starts: the first run clears pending and sets running, so the second
        // run does nothing and start is recorded once.
        task.pending = true
        run(task, 7)
        run(task, 7)
        assertEquals(listOf("start"), calls)
        assertTrue(task.running && !task.pending)
    }

    // TR-8
    @Test fun fontMetadataLoadReportsAndCleansUp() {
        val font = tmp.newFile("emoji.ttf").apply { writeBytes(ByteArray(16)) }
        var code = 1
        // code is read on every retrieveFontInfo call, so changing it between loads gives one
        // failing load with result 1 and then one succeeding load.
        val loader = object : FontMetadataLoader(ctx) { override fun retrieveFontInfo() = FontInfo(Uri.fromFile(font), code) }
        // The inline executor makes each load finish before load returns, so calls[0] and calls[1]
        // line up with the two loads.
        loader.executor = Executor { it.run() }
        val callback = object : StatusMapper {
            override fun onLoaded(repo: MetadataRepo) { calls += repo }
            override fun onFailed(throwable: Throwable?) { calls += throwable?.message }
        }
        loader.load(callback)
        code = 0
        loader.load(callback)
        assertEquals("fetchFonts result is not OK. (1)", calls[0])
        assertTrue(calls[1] is MetadataRepo)
        // The callback is released after the load completes, whether it succeeded or failed.
        assertNull(loader.callback)
    }

    // TR-9
    @Test fun deferredActionRunsOnce() {
        val action = DeferredAction(Runnable { calls += "ran" })
        // The first run nulls action, so the second run finds nothing to do.
        run(action, 12)
        run(action, 12)
        assertEquals(listOf("ran"), calls)
        assertNull(action.action)
    }

    // TR-10
    @Test fun finalizedInstanceIsReleasedOnDartSide() {
        val messenger = BinaryMessenger()
        messenger.dartHandlers["dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference"] =
            MessageHandler { message, _ -> calls += message }
        val manager = InstanceManager(Wrapper(InstanceManagerApi(messenger), 16))
        manager.register(7L, Any())
        // Enqueueing makes the weak reference look collected, so kind 16 sends the id as a
        // one-element list, removes it from all three maps and reposts releaseTask so later
        // collections are handled as well.
        manager.weakInstances[7L]!!.enqueue()
        run(manager, 16)
        assertEquals(listOf<Any?>(listOf(7L)), calls)
        assertTrue(manager.referenceIds.isEmpty() && manager.weakInstances.isEmpty() && manager.strongInstances.isEmpty())
        assertTrue(manager.handler.hasCallbacks(manager.releaseTask))
    }

    // TR-11
    @Test fun countdownFinishesAtZeroAndFailsBelow() {
        // From 2, three runs count down to 1, 0 and -1: finish fires once at zero, and going below
        // zero records an IllegalStateException instead of finishing again.
        val task = object : CountdownTask(2) { override fun finish() { calls += "finish" } }
        repeat(3) { run(task, 17) }
        assertEquals(-1L, task.pendingCount)
        assertEquals(listOf("finish"), calls)
        assertTrue(task.failure is IllegalStateException)
    }

    // Shared by the forwarding test as well: success records the event, and endOfStream records
    // 10, the marker kind 10 is expected to produce.
    private val sink = object : EventSink {
        override fun success(event: Any?) { calls += event }
        override fun endOfStream() { calls += 10 }
    }

    // TR-12
    @Test fun pendingEventGoesToSink() {
        run(EventEmitter(sink, "x"), 19)
        assertEquals(listOf<Any?>("x"), calls)
    }

    // TR-13
    @Test fun viewIsDetachedFromParent() {
        val parent = FrameLayout(ctx)
        val view = View(ctx).also(parent::addView)
        run(DetachableView(view), 20)
        assertTrue(parent.childCount == 0 && view.parent == null)
    }

    // TR-14
    @Test fun runningSessionIsStopped() {
        val session = Session(true)
        run(SessionHost(session), 21)
        assertFalse(session.isRunning())
    }

    // TR-15
    @Test fun forwardingKindsCallTheirTarget() {
        // Each target overrides only the method its kind forwards to and records a marker, so the
        // final ordered list shows each kind reached one target. Kind 18 records the scheduled
        // WebViewTask's kind plus 3, which means that task has kind 15. Kind 22 records 22 only
        // when the call passes false.
        run(object : FrameCapturer() { override fun capture() { calls += 8 } }, 8)
        run(object : ResultSink {
            override fun success(result: Any?) {}
            override fun error(code: String, message: String?, details: Any?) {}
            override fun notImplemented() { calls += 9 }
        }, 9)
        run(sink, 10)
        run(object : DrawReporter() { override fun reportFullyDrawn() { calls += 13 } }, 13)
        run(Releasable { calls += 14 }, 14)
        run(LoaderTask(EngineLoader(object : FlutterJNI() { override fun prefetchDefaultFontManager() { calls += 15 } })), 15)
        run(SchedulerHost { calls += (it as WebViewTask).kind + 3 }, 18)
        run(object : io.flutter.plugin.platform.n_2() { override fun e(flag: Boolean) { calls += if (flag) 0 else 22 } }, 22)
        run(object : AnrProfilingIntegration() { override fun run() { calls += 23 } }, 23)
        run(object : AssetsModulesLoader() { override fun run() { calls += 24 } }, 24)
        run(object : NdkScopeObserver() { override fun run() { calls += 25 } }, 25)
        run(object : ReplayIntegration() { override fun run() { calls += 26 } }, 26)
        run(object : RootViewsSpy() { override fun run() { calls += 27 } }, 27)
        run(object : LoggerBatchProcessor() { override fun run() { calls += 28 } }, 28)
        run(object : MetricsBatchProcessor() { override fun run() { calls += 99 } }, 99)
        assertEquals(listOf(8, 9, 10, 13, 14, 15, 18, 22, 23, 24, 25, 26, 27, 28, 99), calls)
        // Kind -1 with a plain Any ends in ClassCastException instead of being ignored silently.
        assertTrue(runCatching { run(Any(), -1) }.exceptionOrNull() is ClassCastException)
    }
}
