/*
 * Runs the shared task classes BackgroundTaskRunner, TaskRunnable2, FlagRunnable and
 * SwitchRunnable, which switch on an integer kind to act on their target. Each test checks one
 * kind at a time against real or Robolectric-shadowed framework objects. Posts captures handler
 * messages, with their delays, instead of running them. idle advances the paused main looper, and
 * got and sink collect results. Many tests share one MeasurementRuntime and one player, so state a
 * test sets is read back within that same test.
 */
package app.background

import analytics.*
import android.content.*
import android.database.DatabaseUtils.longForQuery
import android.database.sqlite.SQLiteDatabase
import android.media.*
import android.net.Uri
import android.os.*
import android.view.*
import android.view.animation.AnimationUtils
import android.widget.ListView
import androidx.appcompat.widget.*
import androidx.lifecycle.LiveData
import androidx.room.*
import androidx.work.Worker
import androidx.work.impl.*
import androidx.work.impl.model.*
import androidx.work.impl.s_2
import app.config.ReplayContext
import app.push.*
import app.replay.queue.*
import appbar.ToolbarActionBar
import autoscroll.ListAutoScroller
import bridge.SinkHolder
import com.cloudwebrtc.webrtc.audio.AudioSwitchManager
import com.cloudwebrtc.webrtc.utils.*
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.common.api.internal.*
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.SettableFuture
import common.HandlerWrapper
import connection.ConnectionCallback
import events.*
import gmsapi.SignOutTask
import gmsbase.ConnectionResult
import gmscommon.BaseGmsClient
import holder.ControllerArgs
import io.flutter.plugin.platform.PlatformPlugin
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundExecutor
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService as MessagingService
import io.sentry.*
import io.sentry.android.core.anr.*
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.protocol.User
import java.io.*
import java.util.concurrent.*
import jobservice.GenericWorkItem
import le.MethodCall
import measurement.*
import media.*
import menu.MenuBuilder
import messaging.*
import okhttp3.mockwebserver.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import overlay.OverlayView
import platform.SystemChannel
import player.*
import playlist.PlaylistBundle
import poller.ProgressPoller
import runnables.PairRunnable
import services.*
import sqliteframework.FrameworkSQLiteOpenHelper
import stream.*
import sync.PendingValue
import tasks.*
import toggles.StateToggle
import tracks.TrackUpdate
import ui.*
import upload.*
import wakelock.TimedWakeLock
import webview.*
import widgets.PendingAction
import worker.CommandProcessor

@RunWith(RobolectricTestRunner::class)
class BackgroundRunnersTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val main = Looper.getMainLooper()
    private val runtime = MeasurementRuntime(ctx)
    private val player = PlayerImpl()
    private val dispatcher = EventDispatcher(Handler(main), PlayerEventRelay(player), 0)
    private val got = ArrayList<Any?>()
    private val sink = object : ResultSink {
        override fun success(result: Any?) { got.add(result) }
        override fun error(code: String, message: String?, details: Any?) { got.add(listOf(code, message, details)) }
        override fun notImplemented() {}
    }

    /**
     * Every post and postDelayed ends in sendMessageAtTime, so overriding it catches them all. The
     * delay is the target time minus now, so postDelayed(r, 500) records 500.
     */
    private class Posts(looper: Looper = Looper.getMainLooper()) : Handler(looper) {
        val posted = ArrayList<Runnable>()
        val delays = ArrayList<Long>()
        override fun sendMessageAtTime(msg: Message, at: Long) = posted.add(msg.callback).also { delays.add(at - SystemClock.uptimeMillis()) }
    }

    /**
     * Matches tag, priority and exact text; priorities 2, 4, 5 and 6 are Android's VERBOSE, INFO,
     * WARN and ERROR.
     */
    private fun logged(tag: String, type: Int, msg: String) = ShadowLog.getLogsForTag(tag).any { it.type == type && it.msg == msg }

    /**
     * Advances the main looper's clock and runs what falls due; with 0 it runs only what is
     * already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(main).idleFor(millis, TimeUnit.MILLISECONDS)

    /**
     * BackgroundTaskRunner takes the kind after its target, while TaskRunnable2 takes it first and
     * adds one argument.
     */
    private fun run(target: Any?, kind: Int) = BackgroundTaskRunner(target, kind).run()

    private fun run(kind: Int, target: Any?, argument: Any?) = TaskRunnable2(kind, target, argument).run()

    @Test // BG-1
    fun liveDataPostedValueReachesObserverOnce() {
        val live = LiveData<String>()
        val got = ArrayList<String>()
        live.observers.add { got.add(it) }
        live.postValue("x")
        idle()
        // postValue defers delivery to the looper. Afterwards the observer has seen the value
        // once, and the pending slot is back to NOT_SET.
        assertTrue(got == listOf("x") && live.mPendingData === LiveData.NOT_SET)
    }

    @Test // BG-2
    fun roomRefreshNotifiesInvalidatedTables() {
        val db = SQLiteDatabase.create(null)
        val tracker = InvalidationTracker(RoomDatabase(FrameworkSQLiteOpenHelper(db)))
        tracker.ensureInitialization()
        db.execSQL("INSERT INTO room_table_modification_log VALUES (3, 1), (4, 0)")
        val seen = ArrayList<Set<Int>>()
        tracker.observerMap.entries["o"] = ObserverWrapper(setOf(3, 4)) { seen.add(it) }
        // Kind 2 does nothing while pendingRefresh is false. Once it is set, only table 3, whose
        // invalidated value was 1, is reported; all flags are reset to 0, pendingRefresh is
        // cleared and the close lock is free again.
        run(tracker, 2)
        assertTrue(seen.isEmpty())
        tracker.pendingRefresh.set(true)
        run(tracker, 2)
        assertTrue(seen == listOf(setOf(3)) && !tracker.pendingRefresh.get())
        assertEquals(0L, longForQuery(db, "SELECT sum(invalidated) FROM room_table_modification_log", null))
        assertTrue(tracker.database.`getCloseLock$room_runtime_release`().tryLock())
    }

    @Test // BG-3
    fun signOutDisconnectsClient() {
        val client = BaseGmsClient()
        run(SignOutTask(q(client)), 4)
        assertEquals("gmscommon.BaseGmsClient disconnecting because it was signed out.", client.disconnectReason)
    }

    @Test // BG-5
    fun serviceConnectionTimeout() {
        val task = ServiceConnectionTask(ConnectionListener())
        // Kind 7 ends in state 0, reports the pair of 24 and CONNECTION_RESULT once, and keeps
        // that same result on the task.
        run(task, 7)
        val result = ServiceResults.CONNECTION_RESULT
        assertTrue(task.listener.connectionState == 0 && task.listener.reports == listOf(24 to result) && task.result === result)
    }

    @Test // BG-6
    fun playerPollingDelays() {
        var state = 2
        var playing = true
        var item = "a"
        val handler = Posts()
        val poller = PlaybackPoller(handler, object : Player {
            override fun currentItem() = item
            override fun playbackState() = state
            override fun isPlaying() = playing
        })
        poller.lastItem = "a"
        val runner = BackgroundTaskRunner(poller, 8)
        // Each step changes the player before a run. Only three delays, 200, 500 and 1000 ms, are
        // recorded over four runs, so one run schedules nothing. The final item change is
        // remembered.
        for (step in listOf({}, { state = 3 }, { playing = false }, { state = 4; item = "b" })) step().also { runner.run() }
        assertEquals(listOf(200L, 500L, 1000L), handler.delays)
        assertEquals("b", poller.lastItem)
    }

    @Test // BG-7
    fun menuRebuildClearsDeclinedMenuAndResumesDispatch() {
        var started = 0
        val menu = object : MenuBuilder(ctx) {
            override fun startDispatchingItemsChanged() {
                started++
                super.startDispatchingItemsChanged()
            }
        }
        fun callback(throws: Boolean) = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Window.Callback::class.java)) { _, m, _ ->
            if (throws) throw IllegalStateException()
            if (m.name == "onCreatePanelMenu") menu.add("new").let { false } else null
        } as Window.Callback
        menu.add("old")
        // A panel callback that returns false leaves the menu empty, including the item it added.
        // A throwing callback propagates, yet dispatching still resumes, so started reaches 2.
        run(ToolbarActionBar(callback(false), menu), 9)
        assertEquals(0, menu.size())
        assertThrows(IllegalStateException::class.java) { run(ToolbarActionBar(callback(true), menu), 9) }
        assertEquals(2, started)
    }

    @Test // BG-8
    fun autoScrollFrame() {
        val events = ArrayList<Int>()
        val list = object : ListView(ctx) {
            override fun scrollListBy(y: Int) { events.add(y) }
            override fun canScrollList(direction: Int) = true
            override fun onTouchEvent(ev: MotionEvent) = events.add(-ev.action)
        }
        val scroller = ListAutoScroller(list)
        val now = AnimationUtils.currentAnimationTimeMillis()
        scroller.animating = true
        scroller.needsCancel = true
        // Velocity 2 over the 16 ms since the last frame gives a scroll of 32. needsCancel first
        // sends a touch event whose negated action, -3, is ACTION_CANCEL.
        scroller.scroller.apply { startTime = now - 10000; deltaTime = now - 16; velocityY = 2f }
        run(scroller, 10)
        assertEquals(listOf(-3, 32), events)
        scroller.scroller.deltaTime = 0
        // A deltaTime of 0 makes the frame throw the start() message.
        assertEquals("Cannot compute scroll delta before calling start()", assertThrows(RuntimeException::class.java) { run(scroller, 10) }.message)
    }

    @Test // BG-9, BG-10
    fun workerFuturesCarryResultOrError() {
        fun worker(error: Exception?) = object : Worker() {
            override fun doWork(): Any? = error?.let { throw it } ?: "R"
        }
        assertEquals("R", worker(null).startWork().get(5, TimeUnit.SECONDS))
        val worker = worker(IOException("E"))
        // Kind 11 runs doWork, and the thrown exception becomes the cause of mFuture's
        // ExecutionException.
        run(worker, 11)
        assertEquals("E", assertThrows(ExecutionException::class.java) { worker.mFuture.get() }.cause!!.message)
        // Without a getForegroundInfo override, this future fails with WorkManager's fixed
        // message.
        val e = assertThrows(ExecutionException::class.java) { worker.getForegroundInfoAsync().get(5, TimeUnit.SECONDS) }
        assertEquals("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`", e.cause!!.message)
    }

    @Test // BG-11
    fun popupReshownWhenListHasMoreItems() {
        var count = 10
        val popup = ListPopupWindow(ctx)
        popup.mListItemExpandMaximum = 5
        popup.mDropDownList = object : ListView(ctx) {
            override fun isAttachedToWindow() = true
            override fun getCount() = count
        }
        // With ten items over a maximum of five, kind 13 sets input-method mode 2. With no items
        // nothing more is shown, so showCount stays 1.
        run(popup, 13)
        assertEquals(2, popup.mPopup.inputMethodMode)
        count = 0
        run(popup, 13)
        assertEquals(1, popup.showCount)
    }

    @Test // BG-12
    fun rpcTimeoutFailsPendingTaskOnly() {
        val tcs = TaskCompletionSource<Any>()
        // Two runs fail the task once with TIMEOUT and log No response once, so the run that finds
        // the task already complete changes nothing.
        repeat(2) { run(tcs, 16) }
        assertEquals("TIMEOUT", (tcs.task.exception as IOException).message)
        assertEquals(1, ShadowLog.getLogsForTag("Rpc").count { it.msg == "No response" })
    }

    @Test // BG-13
    fun elapsedTimesZeroed() {
        val store = MeasurementStore(UploadController(runtime, null))
        store.database().execSQL("INSERT INTO raw_events VALUES ('a', 1, 5), ('b', 2, 5)")
        // Kind 17 sets elapsed_time to 0 on every raw_events row.
        run(store, 17)
        assertEquals(0L, longForQuery(store.database(), "SELECT sum(elapsed_time) FROM raw_events", null))
    }

    @Test // BG-14
    fun measurementServiceDisconnected() {
        val client = runtime.serviceClient()
        // The disconnect names the measurement service's component.
        run(MeasurementServiceConnection(client), 19)
        assertEquals(ComponentName(ctx, "com.google.android.gms.measurement.AppMeasurementService"), client.disconnected)
    }

    @Test // BG-15
    fun appBackgrounded() {
        val tracker = ActivityLifecycleTracker(runtime)
        val client = runtime.serviceClient()
        MeasurementFlags.BATCH_UPLOAD_ENABLED.value = true
        runtime.utils.version = 242600
        // Batch upload on with version 242600 sends one service request and schedules upload after
        // 5000 ms. The second run, with 242599, a connected service and a package filter, sends
        // nothing and schedules after 1000 ms.
        run(BackgroundEvent(LifecycleSource(tracker), 123L, 456L), 21)
        // Backgrounding also sets the preference and tracker flag, logs at INFO, records 123 on
        // the session timer and cancels its timeout.
        assertTrue(runtime.preferences.appBackgrounded.get() && tracker.inBackground && logged("FA", 4, "Application going to the background"))
        assertTrue(tracker.sessionTimer.lastUpdate == listOf(123L, false, false) && (tracker.sessionTimer.timeoutTask as TimeoutTask).cancelled)
        assertEquals(listOf(ServiceRequest(client, client.buildAppInfo(true), 2)), client.requests)
        assertEquals(5000L, runtime.uploadScheduler.scheduledDelay)
        client.service = Any()
        runtime.utils.version = 242599
        runtime.config.packageFilter = ctx.packageName
        run(BackgroundEvent(LifecycleSource(tracker), 1L, 2L), 21)
        assertTrue(client.requests.size == 1 && runtime.uploadScheduler.scheduledDelay == 1000L)
    }

    @Test // BG-16
    fun uploadControllerInitialization() {
        val controller = UploadController(runtime, Any())
        val db = MeasurementStore(controller).database()
        // One trigger row is 90000000 ms, 25 hours, old and one is fresh; only the old one is
        // deleted.
        db.execSQL("INSERT INTO trigger_uris VALUES ('old', ?, 0), ('new', ?, 0)", arrayOf(System.currentTimeMillis() - 90000000L, System.currentTimeMillis()))
        controller.expectedCount = 6
        BackgroundTaskRunner(controller, ControllerArgs()).run()
        assertEquals(listOf("new"), db.rawQuery("SELECT trigger_uri FROM trigger_uris", null).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } })
        // expectedCount 6 against five initialised components logs an error, yet the controller
        // still becomes ready and runs its queue once.
        assertTrue(logged("FA", 2, "Deleted stale trigger uris. rowsDeleted: 1") && logged("FA", 6, "Not all upload components initialized, 5, 6"))
        assertTrue(controller.ready.get() && controller.uploadState.lastInitMillis.get() > 0 && controller.queueRuns == 1)
    }

    @Test // BG-17
    fun registerTrigger() {
        val triggers = runtime.triggerManager
        val pending = TimeoutTask()
        triggers.pendingTrigger = pending
        run(runtime, 24)
        val end = System.currentTimeMillis() + 5000
        // Kind 24 hands its work to another thread, so the test polls for up to five seconds
        // instead of idling the looper.
        while (triggers.ranTasks.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(5)
        assertTrue(pending.cancelled && triggers.ranTasks == listOf(3))
    }

    @Test // BG-18
    fun backgroundMessagesDrainedThenProcessorFinished() {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        val items = listOf(GenericWorkItem(Intent("a")), GenericWorkItem(Intent("b")))
        service.mCompatQueue.addAll(items)
        val processor = CommandProcessor(service, Handler(main))
        service.mCurProcessor = processor
        run(processor, 26)
        idle()
        assertTrue(items.all { it.completed } && service.mCurProcessor == null)
        // Both items complete and the processor detaches; with no callback handle stored, each
        // item logs one warning.
        assertEquals(2, ShadowLog.getLogsForTag("FLTFireMsgService").count { it.type == 5 })
        // With a callback handle stored, the next item goes to the static messagingQueue instead.
        ctx.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).edit().putLong("callback_handle", 7L).commit()
        val queued = GenericWorkItem(Intent("c"))
        service.mCompatQueue.add(queued)
        run(processor, 26)
        assertTrue(MessagingService.messagingQueue == listOf(queued.intent) && queued.completed)
        val executor = MessagingService.flutterBackgroundExecutor
        MessagingService.flutterBackgroundExecutor = object : FlutterFirebaseMessagingBackgroundExecutor() {
            override fun k(intent: Intent, latch: CountDownLatch?) = super.k(intent, latch).also { got.add(intent) }
        }.apply { isCallbackDispatcherReady.set(true) }
        service.mCompatQueue.add(queued)
        // With the executor ready, the drain runs on its own thread while the test idles the main
        // looper in 10 ms steps until that thread ends, so anything it posts there can run.
        val drain = Thread { run(processor, 26) }.apply { start() }
        while (drain.isAlive) idle(10)
        // Restores the static executor before asserting, so later tests see the one they started
        // with.
        MessagingService.flutterBackgroundExecutor = executor
        assertEquals(listOf(queued.intent), got)
    }

    @Test // BG-19
    fun timedWakeLockForceReleased() {
        val wakeLock = TimedWakeLock(ctx, "t")
        wakeLock.acquire(1000L)
        wakeLock.acquire(5000L)
        idle(1000)
        // The second acquire asks for 5000 ms, yet after 1000 ms the lock is force-released with
        // an error log and refCount 0.
        assertTrue(logged("WakeLock", 6, "t ** IS FORCE-RELEASED ON TIMEOUT **") && wakeLock.refCount == 0 && !wakeLock.wakeLock.isHeld)
    }

    @Test // BG-20
    fun progressPollRepeatsWhileRunning() {
        val handler = Posts()
        val poller = ProgressPoller(handler)
        poller.running = true
        run(poller, 99)
        poller.running = false
        run(poller, 99)
        // Both runs refresh, but only the run made while running is true reposts itself, after
        // 1000 ms.
        assertTrue(poller.refreshes == 2 && handler.delays == listOf(1000L))
    }

    @Test // BG-4, BG-21
    fun forwardingKindsOfBackgroundTaskRunner() {
        assertThrows(NullPointerException::class.java) { BackgroundTaskRunner(n_2(), ConnectionArgs()).run() }
        val calls = ArrayList<Any?>()
        run({ x: Any? -> calls.add(x) }, 0)
        BackgroundTaskRunner(object : q(Any()) { override fun d() { calls.add("d") } }, 3).run()
        BackgroundTaskRunner(a0_2 { calls.add(it) }).run()
        BackgroundTaskRunner(object : Toolbar(ctx) { override fun showOverflowMenu() = calls.add("overflow") }, 14).run()
        run(PendingAction { calls.add("execute") }, 15)
        // In order: a null argument, the overridden method, ConnectionResult(4, null, null), the
        // overflow menu and the pending action.
        assertEquals(listOf(null, "d", ConnectionResult(4, null, null), "overflow", "execute"), calls)
        val controller = UploadController(runtime, null)
        BackgroundTaskRunner(ControllerHandle(controller), true).run()
        val client = runtime.serviceClient()
        run(ConnectionCallback(MeasurementServiceConnection(client)), 20)
        run(UploadTrigger(runtime), 23)
        // The Boolean form runs the controller's queue once. Kind 20 queues ServiceTask(client,
        // 0), and kind 23 sets the upload delay to 500 ms.
        assertTrue(controller.queueRuns == 1 && runtime.scheduler.queue.single() == ServiceTask(client, 0) && runtime.uploadScheduler.scheduledDelay == 500L)
        val overlay = OverlayView()
        run(overlay, 27)
        // 4 is View.INVISIBLE.
        assertEquals(4, overlay.visibility)
    }

    @Test // BG-22, BG-38, BG-39
    fun eventDispatcherPostsOnlyWithHandler() {
        dispatcher.notifyEvent(EventStats())
        idle()
        // Once idled, analytics receives 1013 with a callback of kind 1.
        assertEquals(listOf(1013, 1), player.analytics.sent.single().let { listOf(it[1], (it[2] as EventCallback).kind) })
        val posts = Posts()
        assertNull(EventDispatcher(posts, null, 1).handler)
        // A null relay leaves handler null, while a null handler together with a relay throws.
        assertThrows(NullPointerException::class.java) { EventDispatcher(null, PlayerEventRelay(player), 1) }
        val update = PlaybackUpdate()
        EventDispatcher(posts, null, 0).notifyChange(update)
        // notifyChange posts a PairRunnable of kind 26 that carries the update.
        assertEquals(listOf(26, update), (posts.posted.single() as PairRunnable).let { listOf(it.kind, it.second) })
    }

    @Test // BG-23, BG-24
    fun routedDeviceUpdatesCapabilitiesOnce() {
        val tracker = RouteTracker(ctx, Attributes())
        val device = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_HDMI).build()
        val routing = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AudioRouting::class.java)) { _, _, _ -> device } as AudioRouting
        val listener = RoutingListener(Handler(main), SinkHolder(OutputSink().apply { routeTracker = tracker }), object : OutputListener {})
        listener.onRoutingChanged(routing)
        idle()
        val first = tracker.capabilities
        run(3, listener, device)
        listener.listener = null
        run(3, listener, AudioDeviceInfoBuilder.newBuilder().build())
        // The posted routing change records the HDMI device with 8 channels. Kind 3 with the same
        // device keeps the same capabilities object, and once listener is null a different device
        // is ignored.
        assertTrue(first.maxChannelCount == 8 && tracker.capabilities === first && tracker.routedDevice === device)
    }

    @Test // BG-25, BG-26
    fun pushUnregisterAndReRegister() {
        val server = MockWebServer()
        repeat(4) { server.enqueue(MockResponse()) }
        val config = ReplayContext("phc", server.url("/").toString()).apply { context = ctx }
        val push = PushController(config, PushSubscriptionApi(config), DirectExecutor(), { "new" })
        run(4, push, PendingUnregister("gone", "t0", "a0"))
        push.pendingRecord = PendingRecord("tok", "app", null)
        run(5, push, "old")
        run(5, push, "new")
        val sent = List(server.requestCount) { server.takeRequest().let { it.path!!.endsWith("unsubscribe/") to it.body.readUtf8() } }
        // The first run unsubscribes gone and the second unsubscribes the pending record under
        // old. When the argument equals the supplier's id, new, kind 5 registers instead.
        assertEquals(listOf(true to "gone", true to "old", false to "new"), sent.map { (unsubscribe, body) -> unsubscribe to Regex("\"distinct_id\":\"(\\w+)").find(body)!!.groupValues[1] })
        server.shutdown()
    }

    @Test // BG-27, BG-28, BG-29
    fun workManagerSteps() {
        val started = ArrayList<Runnable>()
        val serial = c0_2(Executor { started.add(it) })
        serial.execute { throw IllegalStateException() }
        serial.execute {}
        assertThrows(IllegalStateException::class.java) { started[0].run() }
        // The serial executor hands the inner executor one task at a time. The second task is
        // still passed on after the first throws.
        assertEquals(2, started.size)
        val processor = f_2()
        repeat(2) { processor.j.add(c_2 { id, reschedule -> got.add(listOf(id, reschedule, Thread.holdsLock(processor.k))) }) }
        run(7, processor, WorkGenerationalId("w", 0))
        // Kind 7 calls each listener with the id and false while holding processor.k.
        assertEquals(List(2) { listOf(WorkGenerationalId("w", 0), false, true) }, got)
        val wrapper = s_2(WorkSpec("w", null))
        val future = SettableFuture.create<Any>()
        run(8, wrapper, future)
        assertFalse(future.isCancelled)
        wrapper.S.cancel(true)
        run(8, wrapper, future)
        // Kind 8 cancels the given future only after the wrapper's S has been cancelled.
        assertTrue(future.isCancelled)
    }

    @Test // BG-30, BG-31, BG-35, BG-36
    fun resultsPlaylistStateAndMessages() {
        run(15, sink, "boom")
        val bundle = PlaylistBundle().apply { loadPending = true }
        run(16, bundle, Uri.EMPTY)
        val state = TaskState().apply { config = "c" }
        val update = TrackUpdate()
        run(20, state, update)
        val forwarder = EventForwarder(null)
        run(23, forwarder, EventMessage("dropped"))
        assertEquals(listOf(listOf("flutter_contacts_error", "boom", null)), got)
        // Kind 15 reports the string as a flutter_contacts_error, kind 16 stores the Uri and
        // clears loadPending, kind 20 sets current to update, config and 0, and kind 23 with no
        // listener drops the message.
        assertTrue(!bundle.loadPending && bundle.loaded == Uri.EMPTY && state.current.get() == listOf(update, "c", 0))
    }

    @Test // BG-32
    fun crashReportsForcedOutAtHighestPriority() {
        val runtime = StageRuntime(null, null, null)
        val holder = StageHolder(BinaryMessenger(), ctx, null).apply { primary = Stage("b", null, transport.Priority.DEFAULT) }
        val latch = CountDownLatch(2)
        Thread(TaskRunnable2(17, EventFlusher(holder), latch)).start()
        Thread(TaskRunnable2(17, EventFlusher(StageHolder(BinaryMessenger(), ctx, null)), latch)).start()
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        // Both flushers must count down, but only the holder with a primary stage schedules an
        // upload, raised to HIGHEST.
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
        // The message sent before registration never reaches Dart; after registering as 7, Dart
        // receives [7, hi].
        assertEquals(listOf(listOf(7L, "hi")), got)
        assertThrows(NullPointerException::class.java) { run(18, channel, null) }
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
        // A failed check stops everything. On success the inner forward runs while the guard's
        // lock is held, and prepare has run once.
        assertTrue(got == listOf(true) && guard.prepared == 1)
    }

    @Test // BG-37, BG-45
    fun forwardingKindsOfTaskRunnable2() {
        val event = PlayerEvent()
        player.trackTarget = "target"
        run(1, dispatcher, event)
        val switch = AudioSwitchManager()
        run(9, switch, String::class.java)
        run(10, AnyThreadResult(sink), "r")
        run(11, AnyThreadSink(sink), "s")
        val activity = BaseActivity()
        val back = BackDispatcher()
        run(12, activity, back)
        val bundle = PlaylistBundle()
        run(13, PlaylistRequest(holders.ValueHolder().apply { value = PlaylistTracker().apply { state.bundles[Uri.EMPTY] = bundle } }), PlaylistEntry(Uri.EMPTY))
        run(14, sink, "ok")
        val service = Robolectric.buildService(JobInfoSchedulerService::class.java).get()
        // Kind 21 finishes the job without asking for a reschedule.
        run(21, service, null)
        run(22, ValueSink { got.add(it) }, linkedMapOf("k" to 1))
        val (anr, manager, frames, logger) = listOf(AnrProfilingIntegration(), AnrProfileManager(), SentryFrameMetricsCollector(), object : ILogger {})
        run(24, anr, manager)
        run(25, frames, logger)
        val ndk = NdkScopeObserver()
        val scope = listOf(SpanContext(), Breadcrumb(), User())
        // Kinds 26, 27 and 28 sync the span context, breadcrumb and user to the observer, in that
        // order.
        scope.forEachIndexed { i, value -> run(26 + i, ndk, value) }
        val strategy = BufferCaptureStrategy()
        run(99, File("seg"), strategy)
        val toggle = StateToggle()
        FlagRunnable(1, toggle, true).run()
        assertTrue(event.appliedTo == "target" && switch.selectedDeviceClass == String::class.java && bundle.refreshes == 1 && toggle.enabled)
        assertEquals(listOf("r", "s", "ok", linkedMapOf("k" to 1)), got)
        assertTrue((activity.lifecycle.observers.single() as ObserverCallback).let { it.kind == 0 && it.dispatcher === back && it.activity === activity })
        assertTrue(shadowOf(service).isJobFinished && !shadowOf(service).isRescheduleNeeded)
        // The closing asserts read each kind's effect back from its target.
        assertTrue((anr as AnrProfilingIntegration).manager === manager && (frames as SentryFrameMetricsCollector).logger === logger && ndk.synced == scope && strategy.deleted == File("seg"))
    }

    @Test // BG-40, BG-41
    fun flagRunnables() {
        player.listeners.listeners.add { id, ev -> got.add(listOf(id, (ev as j_2).kind, ev.value)) }
        FlagRunnable(0, dispatcher, true).run()
        FlagRunnable(0, dispatcher, true).run()
        // A second run with the same true value sends nothing more.
        assertEquals(listOf(listOf(23, 7, true)), got)
        val view = OverlayView()
        FlagRunnable(true, view).run()
        // Enabling registers the view and schedules main-looper work; disabling removes it again.
        assertTrue(view.running && view in OverlayView.INSTANCES && shadowOf(main).nextScheduledTaskTime.toMillis() > 0)
        FlagRunnable(false, view).run()
        assertFalse(view.running || view in OverlayView.INSTANCES)
    }

    @Test // BG-42, BG-43, BG-44
    fun switchRunnables() {
        val posts = Posts()
        val value = PendingValue(HandlerWrapper(posts), 0)
        player.pendingValue = value
        SwitchRunnable(dispatcher, 5, 0).run()
        val posted = posts.posted.single() as PairRunnable
        // Value 5 raises pendingCount to 1, stores 5, and posts a kind-19 PairRunnable whose
        // callback carries 5.
        assertEquals(listOf(1, 5, 19, 5), listOf(value.pendingCount, value.value, posted.kind, (posted.second as ValueCallback).value))
        val messenger = BinaryMessenger()
        messenger.dartHandlers["flutter/platform"] = MessageHandler { m, _ -> got.add((m as MethodCall).let { it.method to it.arguments }) }
        val platform = io.flutter.plugin.platform.c_2(PlatformPlugin(SystemChannel(MethodCaller(messenger, "flutter/platform"))))
        SwitchRunnable(platform, 0, 1).run()
        SwitchRunnable(platform, 4, 1).run()
        // Arguments 0 and 4 send systemUIChange with true and then false.
        assertEquals(listOf(true, false).map { "SystemChrome.systemUIChange" to listOf(it) }, got)
        val stepper = Stepper()
        val controller = PlaybackController(player.analytics, arrayOf(RendererSlot(Stepper()), RendererSlot(stepper)))
        SwitchRunnable(controller, 1, true).run()
        assertEquals(listOf(1, 1033, 14), player.analytics.sent.single().let { listOf(stepper.steps, it[1], (it[2] as EventAction).kind) })
        // Case 1 steps the second renderer once and sends 1033 with a kind-14 action; case 2
        // indexes past the two renderers and throws.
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
        val now = SystemClock.elapsedRealtime()
        assertEquals(listOf(now + 200, now + 50), listOf(tracker.deadline, tracker.nextCheck))
        idle(210)
        assertSame(e1, assertThrows(Exception::class.java) { tracker.recordError(e2) })
        // While a release is pending, the error is ignored and deadline stays at Long.MIN_VALUE +
        // 1. Otherwise the first error sets deadlines 200 ms and 50 ms ahead. An error after 210
        // ms rethrows the first error with the later one suppressed and resets the tracker.
        assertTrue(e1.suppressed.single() === e2 && tracker.firstError == null && tracker.deadline == Long.MIN_VALUE + 1)
    }

    @Test // BG-47, BG-48, BG-49
    fun audioErrorsAndHolders() {
        val cause = AudioOutputException("x")
        val format = Format("fmt")
        val e = AudioTrackInitException(44100, 12, 2, 8192, format, true, cause)
        // The message joins a 0, the four constructor numbers, the format and the recoverable
        // mark; a null format prints as null.
        assertEquals("AudioTrack init failed 0 Config(44100, 12, 2, 8192) fmt (recoverable)", e.message)
        assertTrue(e.recoverable && e.cause === cause && AudioTrackInitException(1, 2, 3, 4, null, false, cause).message!!.endsWith("null"))
        assertTrue(ConfigFormatException(cause, format).let { it.cause === cause && it.format === format })
        val item = PendingItem(null, 1, 2)
        // lastSeen starts at 0.
        assertEquals(listOf(1L, 2L, 0L), listOf(item.startPosition, item.endPosition, item.lastSeen))
    }
}
