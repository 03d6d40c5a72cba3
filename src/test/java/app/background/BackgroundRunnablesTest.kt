package app.background

import android.app.Activity
import android.media.AudioDeviceInfo
import android.media.AudioRouting
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import androidx.room.c0_2
import androidx.work.impl.c_2
import androidx.work.impl.f_2
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.s_2
import analytics.EventAction
import analytics.EventCallback
import app.config.ReplayContext
import app.push.*
import app.replay.queue.Stage
import app.replay.queue.StageHolder
import app.replay.queue.StageRuntime
import bridge.SinkHolder
import com.cloudwebrtc.webrtc.audio.AudioSwitchManager
import com.cloudwebrtc.webrtc.utils.AnyThreadResult
import com.cloudwebrtc.webrtc.utils.AnyThreadSink
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.util.concurrent.SettableFuture
import common.HandlerWrapper
import events.EventForwarder
import events.EventMessage
import io.flutter.plugin.platform.PlatformPlugin
import io.flutter.plugin.platform.c_2 as PlatformLambda
import io.sentry.*
import io.sentry.android.core.anr.*
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.protocol.User
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import le.MethodCall
import media.Attributes
import media.Format
import media.PlaybackUpdate
import messaging.BinaryMessenger
import messaging.MessageHandler
import messaging.MethodCaller
import messaging.ResultSink
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import overlay.OverlayView
import platform.SystemChannel
import player.*
import playlist.PlaylistBundle
import runnables.PairRunnable
import source.PeriodId
import stream.*
import sync.PendingValue
import tasks.GuardedTask
import tasks.LockGuard
import tasks.TaskState
import toggles.StateToggle
import tracks.TrackUpdate
import ui.BackDispatcher
import ui.BaseActivity
import ui.ObserverCallback
import upload.EventFlusher
import webview.ChannelApi
import webview.InstanceManager
import webview.JavaScriptMessageChannel

@RunWith(RobolectricTestRunner::class)
class BackgroundRunnablesTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val player = PlayerImpl()
    private val dispatcher = EventDispatcher(Handler(Looper.getMainLooper()), PlayerEventRelay(player), 0)
    private val got = ArrayList<Any?>()
    private val sink = object : ResultSink {
        override fun success(result: Any?) { got.add(result) }
        override fun error(code: String, message: String?, details: Any?) { got.add(listOf(code, message, details)) }
        override fun notImplemented() {}
    }

    private class Posts(looper: Looper = Looper.getMainLooper()) : Handler(looper) {
        val posted = ArrayList<Runnable>()
        override fun sendMessageAtTime(msg: Message, uptimeMillis: Long) = posted.add(msg.callback)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test // BG-22, BG-38, BG-39
    fun eventDispatcherPostsOnlyWithHandler() {
        player.analytics.periods.current = PeriodId()
        dispatcher.notifyEvent(EventStats())
        idle()
        assertEquals(listOf(1013, 1), player.analytics.sent.map { it[1] } + (player.analytics.sent[0][2] as EventCallback).kind)
        val posts = Posts()
        assertNull(EventDispatcher(posts, null, 1).handler)
        assertThrows(NullPointerException::class.java) { EventDispatcher(null, PlayerEventRelay(player), 1) }
        val update = PlaybackUpdate()
        EventDispatcher(posts, null, 0).apply { notifyEvent(EventStats()); notifyChange(update) }
        assertEquals(listOf(26, update), (posts.posted.drop(1).single() as PairRunnable).let { listOf(it.kind, it.second) })
    }

    @Test // BG-23, BG-24
    fun routedDeviceUpdatesCapabilitiesOnce() {
        val tracker = RouteTracker(ctx, Attributes())
        val device = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_HDMI).build()
        val routing = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AudioRouting::class.java)) { _, _, _ -> device } as AudioRouting
        val listener = RoutingListener(Handler(Looper.getMainLooper()), SinkHolder(OutputSink().apply { routeTracker = tracker }), object : OutputListener {})
        listener.onRoutingChanged(routing)
        idle()
        val first = tracker.capabilities
        assertEquals(8, first.maxChannelCount)
        TaskRunnable2(3, listener, device).run()
        listener.listener = null
        TaskRunnable2(3, listener, AudioDeviceInfoBuilder.newBuilder().build()).run()
        assertTrue(tracker.capabilities === first && tracker.routedDevice === device)
    }

    @Test // BG-25, BG-26
    fun pushUnregisterAndReRegister() {
        val server = MockWebServer()
        repeat(4) { server.enqueue(MockResponse()) }
        val config = ReplayContext("phc", server.url("/").toString()).apply { context = ctx }
        val push = PushController(config, PushSubscriptionApi(config), DirectExecutor(), { "new" })
        TaskRunnable2(4, push, PendingUnregister("gone", "t0", "a0")).run()
        push.pendingRecord = PendingRecord("tok", "app", null)
        TaskRunnable2(5, push, "old").run()
        TaskRunnable2(5, push, "new").run()
        val sent = List(server.requestCount) { server.takeRequest().let { it.path + it.body.readUtf8() } }
        assertEquals(listOf("unsubscribe/", "gone", "unsubscribe/", "old", "push_subscriptions/", "new"),
            sent.flatMap { s -> listOf(s.substringAfterLast("/api/push_subscriptions/").let { if (it.startsWith("unsub")) "unsubscribe/" else "push_subscriptions/" }, Regex("\"distinct_id\":\"(\\w+)\"").find(s)!!.groupValues[1]) })
        server.shutdown()
    }

    @Test // BG-27, BG-28, BG-29
    fun workManagerSteps() {
        val started = ArrayList<Runnable>()
        val serial = c0_2(Executor { started.add(it) })
        serial.execute { throw IllegalStateException() }
        serial.execute {}
        assertThrows(IllegalStateException::class.java) { started[0].run() }
        assertEquals(2, started.size)
        val processor = f_2()
        repeat(2) { processor.j.add(c_2 { id, reschedule -> got.add(listOf(id, reschedule, Thread.holdsLock(processor.k))) }) }
        TaskRunnable2(7, processor, WorkGenerationalId("w", 0)).run()
        assertEquals(List(2) { listOf(WorkGenerationalId("w", 0), false, true) }, got)
        val wrapper = s_2(androidx.work.impl.model.WorkSpec("w", null))
        val future = SettableFuture.create<Any>()
        TaskRunnable2(8, wrapper, future).run()
        assertFalse(future.isCancelled)
        wrapper.S.cancel(true)
        TaskRunnable2(8, wrapper, future).run()
        assertTrue(future.isCancelled)
    }

    @Test // BG-30, BG-31, BG-35, BG-36
    fun resultsPlaylistStateAndMessages() {
        TaskRunnable2(15, sink, "boom").run()
        assertEquals(listOf("flutter_contacts_error", "boom", null), got[0])
        val bundle = PlaylistBundle().apply { loadPending = true }
        TaskRunnable2(16, bundle, Uri.parse("a://b")).run()
        assertTrue(!bundle.loadPending && bundle.loaded == Uri.parse("a://b"))
        val state = TaskState().apply { config = "c" }
        val update = TrackUpdate()
        TaskRunnable2(20, state, update).run()
        assertEquals(listOf(update, "c", 0), state.current.get())
        val forwarder = EventForwarder(null)
        TaskRunnable2(23, forwarder, EventMessage("dropped")).run()
        forwarder.listener = listeners.MessageListener { got.add(it) }
        TaskRunnable2(23, forwarder, EventMessage("p")).run()
        assertEquals("p", got.last())
    }

    @Test // BG-32
    fun crashReportsForcedOutAtHighestPriority() {
        val runtime = StageRuntime(null, null, null)
        val holder = StageHolder(BinaryMessenger(), ctx, null).apply { primary = Stage("b", null, transport.Priority.DEFAULT) }
        val latch = CountDownLatch(2)
        Thread(TaskRunnable2(17, EventFlusher(holder), latch)).start()
        Thread(TaskRunnable2(17, EventFlusher(StageHolder(BinaryMessenger(), ctx, null)), latch)).start()
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        assertEquals(transport.Priority.HIGHEST, ((runtime.uploader.scheduled.single() as List<*>)[0] as Stage).priority)
    }

    @Test // BG-33
    fun javaScriptChannelMessageReachesDart() {
        val messenger = BinaryMessenger()
        messenger.dartHandlers["dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage"] = MessageHandler { m, _ -> got.add(m) }
        val holder = StageHolder(messenger, ctx, null)
        val channel = JavaScriptMessageChannel("c", ChannelApi(holder))
        channel.postMessage("lost")
        idle()
        (holder.secondary as InstanceManager).register(7L, channel)
        channel.postMessage("hi")
        idle()
        assertEquals(listOf(listOf(7L, "hi")), got)
        assertThrows(NullPointerException::class.java) { TaskRunnable2(18, channel, null).run() }
    }

    @Test // BG-34
    fun guardedTaskRunsUnderLockAfterCheck() {
        var fail = true
        val guard = LockGuard()
        val forwarder = EventForwarder(null).apply { listener = listeners.MessageListener { got.add(Thread.holdsLock(guard.lock)) } }
        val task = TaskRunnable2(19, GuardedTask({ check(!fail) }, guard), TaskRunnable2(23, forwarder, EventMessage(1)))
        assertThrows(IllegalStateException::class.java) { task.run() }
        fail = false
        task.run()
        assertEquals(listOf(true), got)
        assertEquals(1, guard.prepared)
    }

    @Test // BG-37, BG-45
    fun forwardingKinds() {
        val event = PlayerEvent()
        player.trackTarget = "target"
        TaskRunnable2(1, dispatcher, event).run()
        val switch = AudioSwitchManager()
        TaskRunnable2(9, switch, String::class.java).run()
        TaskRunnable2(10, AnyThreadResult(sink), "r").run()
        TaskRunnable2(11, AnyThreadSink(sink), "s").run()
        val activity = BaseActivity()
        val back = BackDispatcher()
        TaskRunnable2(12, activity, back).run()
        val bundle = PlaylistBundle()
        val tracker = PlaylistTracker().apply { state.bundles[Uri.EMPTY] = bundle }
        TaskRunnable2(13, PlaylistRequest(holders.ValueHolder().apply { value = tracker }), PlaylistEntry(Uri.EMPTY)).run()
        TaskRunnable2(14, sink, "ok").run()
        val service = Robolectric.buildService(JobInfoSchedulerService::class.java).get()
        TaskRunnable2(21, service, null).run()
        TaskRunnable2(22, messaging.ValueSink { got.add(it) }, linkedMapOf("k" to 1)).run()
        val anr = AnrProfilingIntegration()
        val manager = AnrProfileManager()
        TaskRunnable2(24, anr, manager).run()
        val frames = SentryFrameMetricsCollector()
        val logger = object : ILogger {}
        TaskRunnable2(25, frames, logger).run()
        val ndk = NdkScopeObserver()
        val scope = listOf(SpanContext(), Breadcrumb(), User())
        scope.forEachIndexed { i, v -> TaskRunnable2(26 + i, ndk, v).run() }
        val strategy = BufferCaptureStrategy()
        TaskRunnable2(99, File("seg"), strategy).run()
        val toggle = StateToggle()
        FlagRunnable(1, toggle, true).run()
        assertSame("target", event.appliedTo)
        assertEquals(String::class.java, switch.selectedDeviceClass)
        assertEquals(listOf("r", "s", "ok", linkedMapOf("k" to 1)), got)
        assertTrue((activity.lifecycle.observers.single() as ObserverCallback).let { it.kind == 0 && it.dispatcher === back && it.activity === activity })
        assertEquals(1, bundle.refreshes)
        assertTrue(shadowOf(service).isJobFinished && !shadowOf(service).isRescheduleNeeded)
        assertTrue(anr.manager === manager && frames.logger === logger && ndk.synced == scope && strategy.deleted == File("seg"))
        assertTrue(toggle.enabled)
    }

    @Test // BG-40, BG-41
    fun flagRunnables() {
        FlagRunnable(0, dispatcher, true).run()
        val events = ArrayList<Any>()
        player.listeners.listeners.add { id, ev -> events.add(listOf(id, (ev as j_2).kind, ev.value)) }
        FlagRunnable(0, dispatcher, true).run()
        FlagRunnable(0, dispatcher, false).run()
        assertEquals(listOf(listOf(23, 7, false)), events)
        val view = OverlayView()
        FlagRunnable(true, view).run()
        assertTrue(view.running && view in OverlayView.INSTANCES)
        assertTrue(shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis() > 0)
        FlagRunnable(false, view).run()
        assertFalse(view.running || view in OverlayView.INSTANCES)
    }

    @Test // BG-42, BG-43, BG-44
    fun switchRunnables() {
        val posts = Posts()
        player.pendingValue = PendingValue(HandlerWrapper(posts), 0)
        SwitchRunnable(dispatcher, 5, 0).run()
        assertEquals(listOf(1, 5, 19, 5), player.pendingValue.let { v -> (posts.posted.single() as PairRunnable).let { listOf(v.pendingCount, v.value, it.kind, (it.second as ValueCallback).value) } })
        val thread = HandlerThread("other").apply { start() }
        player.pendingValue = PendingValue(HandlerWrapper(Handler(thread.looper)), 0)
        assertThrows(IllegalStateException::class.java) { SwitchRunnable(dispatcher, 1, 0).run() }
        thread.quit()
        val messenger = BinaryMessenger()
        messenger.dartHandlers["flutter/platform"] = MessageHandler { m, _ -> got.add((m as MethodCall).let { it.method to it.arguments }) }
        val platform = PlatformLambda(PlatformPlugin(SystemChannel(MethodCaller(messenger, "flutter/platform"))))
        SwitchRunnable(platform, 0, 1).run()
        SwitchRunnable(platform, 4, 1).run()
        assertEquals(listOf(true, false).map { "SystemChrome.systemUIChange" to listOf(it) }, got)
        val stepper = Stepper()
        val controller = PlaybackController(player.analytics, arrayOf(RendererSlot(Stepper()), RendererSlot(stepper)))
        SwitchRunnable(controller, 1, true).run()
        assertEquals(listOf(1, 1033, 14), listOf(stepper.steps, player.analytics.sent[0][1], (player.analytics.sent[0][2] as EventAction).kind))
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { SwitchRunnable(controller, 2, true).run() }
    }

    @Test // BG-46
    fun failureTrackerThrowsFirstErrorAfterWindow() {
        val tracker = FailureTracker()
        val (e1, e2) = listOf(Exception("1"), Exception("2"))
        AudioTrackSink.pendingReleaseCount = 1
        tracker.recordError(e1)
        assertEquals(Long.MIN_VALUE + 1, tracker.deadline)
        AudioTrackSink.pendingReleaseCount = 0
        tracker.recordError(e1)
        val start = android.os.SystemClock.elapsedRealtime()
        assertEquals(listOf(start + 200, start + 50), listOf(tracker.deadline, tracker.nextCheck))
        shadowOf(Looper.getMainLooper()).idleFor(210, TimeUnit.MILLISECONDS)
        assertSame(e1, assertThrows(Exception::class.java) { tracker.recordError(e2) })
        assertTrue(e1.suppressed.single() === e2 && tracker.firstError == null && tracker.deadline == Long.MIN_VALUE + 1)
    }

    @Test // BG-47, BG-48, BG-49
    fun audioErrorsAndHolders() {
        val cause = AudioOutputException("x")
        val e = AudioTrackInitException(44100, 12, 2, 8192, Format("fmt"), true, cause)
        assertEquals("AudioTrack init failed 0 Config(44100, 12, 2, 8192) fmt (recoverable)", e.message)
        assertTrue(e.recoverable && e.cause === cause)
        assertFalse(AudioTrackInitException(1, 2, 3, 4, null, false, cause).message!!.endsWith(")"))
        val format = Format("f")
        assertTrue(ConfigFormatException(cause, format).let { it.cause === cause && it.format === format })
        assertEquals("m", ConfigFormatException("m", format).message)
        val item = PendingItem(null, 1, 2)
        assertEquals(listOf(1L, 2L, 0L), listOf(item.startPosition, item.endPosition, item.lastSeen))
        assertSame(EmptyHolder.INSTANCE, EmptyHolder.INSTANCE)
    }
}
