package app.push

import android.content.ComponentName
import android.content.Intent
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.ListView
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.room.InvalidationTracker
import androidx.room.ObserverWrapper
import androidx.room.RoomDatabase
import androidx.work.Worker
import appbar.ToolbarActionBar
import autoscroll.ListAutoScroller
import com.google.android.gms.common.api.internal.a0_2
import com.google.android.gms.common.api.internal.n_2
import com.google.android.gms.common.api.internal.q
import com.google.android.gms.tasks.TaskCompletionSource
import connection.ConnectionCallback
import gmsapi.SignOutTask
import holder.ControllerArgs
import gmsbase.ConnectionResult
import gmscommon.BaseGmsClient
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import jobservice.GenericWorkItem
import measurement.*
import menu.MenuBuilder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import overlay.OverlayView
import player.PlaybackPoller
import player.Player
import poller.ProgressPoller
import services.*
import sqliteframework.FrameworkSQLiteOpenHelper
import upload.UploadTrigger
import wakelock.TimedWakeLock
import widgets.PendingAction
import worker.CommandProcessor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BackgroundTaskRunnerTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val runtime = MeasurementRuntime(ctx)

    private class DelayHandler : Handler(Looper.getMainLooper()) {
        val delays = ArrayList<Long>()
        override fun sendMessageAtTime(msg: Message, uptimeMillis: Long) = delays.add(uptimeMillis - SystemClock.uptimeMillis())
    }

    private fun logged(tag: String, type: Int, msg: String) = ShadowLog.getLogsForTag(tag).any { it.type == type && it.msg == msg }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test // BG-1
    fun liveDataPostedValueReachesObserverOnce() {
        val live = LiveData<String>()
        val got = ArrayList<String>()
        live.observers.add { got.add(it) }
        live.postValue("x")
        idle()
        assertEquals(listOf("x"), got)
        assertSame(LiveData.NOT_SET, live.mPendingData)
    }

    @Test // BG-2
    fun roomRefreshNotifiesInvalidatedTables() {
        val db = SQLiteDatabase.create(null)
        val tracker = InvalidationTracker(RoomDatabase(FrameworkSQLiteOpenHelper(db)))
        tracker.ensureInitialization()
        db.execSQL("INSERT INTO room_table_modification_log VALUES (3, 1), (4, 0)")
        val seen = ArrayList<Set<Int>>()
        tracker.observerMap.entries["o"] = ObserverWrapper(setOf(3, 4)) { seen.add(it) }
        BackgroundTaskRunner(tracker, 2).run()
        assertTrue(seen.isEmpty())
        tracker.pendingRefresh.set(true)
        BackgroundTaskRunner(tracker, 2).run()
        assertEquals(listOf(setOf(3)), seen)
        assertFalse(tracker.pendingRefresh.get())
        assertEquals(0L, DatabaseUtils.longForQuery(db, "SELECT count(*) FROM room_table_modification_log WHERE invalidated = 1", null))
        db.execSQL("DROP TABLE room_table_modification_log")
        tracker.pendingRefresh.set(true)
        BackgroundTaskRunner(tracker, 2).run()
        assertTrue(logged("ROOM", 6, "Cannot run invalidation tracker. Is the db closed?"))
        assertTrue(tracker.database.`getCloseLock$room_runtime_release`().tryLock())
    }

    @Test // BG-3
    fun signOutDisconnectsClient() {
        val client = BaseGmsClient()
        BackgroundTaskRunner(SignOutTask(q(client)), 4).run()
        assertEquals("gmscommon.BaseGmsClient disconnecting because it was signed out.", client.disconnectReason)
    }

    @Test(expected = NullPointerException::class) // BG-4
    fun connectionArgsKindThrows() = BackgroundTaskRunner(n_2(), ConnectionArgs()).run()

    @Test // BG-5
    fun serviceConnectionTimeout() {
        val task = ServiceConnectionTask(ConnectionListener())
        BackgroundTaskRunner(task, 7).run()
        assertEquals(0, task.listener.connectionState)
        assertEquals(listOf(24 to ServiceResults.CONNECTION_RESULT), task.listener.reports)
        assertSame(ServiceResults.CONNECTION_RESULT, task.result)
    }

    @Test // BG-6
    fun playerPollingDelays() {
        var state = 2
        var playing = true
        var item = "a"
        val handler = DelayHandler()
        val poller = PlaybackPoller(handler, object : Player {
            override fun currentItem() = item
            override fun playbackState() = state
            override fun isPlaying() = playing
        })
        poller.lastItem = "a"
        val runner = BackgroundTaskRunner(poller, 8)
        runner.run()
        state = 3
        runner.run()
        playing = false
        runner.run()
        state = 4
        item = "b"
        runner.run()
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
        fun callback(throws: Boolean) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Window.Callback::class.java)) { _, m, _ ->
            if (throws) throw IllegalStateException()
            if (m.name == "onCreatePanelMenu") menu.add("new").let { false } else null
        } as Window.Callback
        menu.add("old")
        BackgroundTaskRunner(ToolbarActionBar(callback(false), menu), 9).run()
        assertEquals(0, menu.size())
        assertThrows(IllegalStateException::class.java) { BackgroundTaskRunner(ToolbarActionBar(callback(true), menu), 9).run() }
        assertEquals(2, started)
    }

    @Test // BG-8
    fun autoScrollFrame() {
        val events = ArrayList<Int>()
        val scrolled = ArrayList<Int>()
        val list = object : ListView(ctx) {
            override fun scrollListBy(y: Int) { scrolled.add(y) }
            override fun canScrollList(direction: Int) = true
            override fun onTouchEvent(ev: MotionEvent) = events.add(ev.action)
        }
        val scroller = ListAutoScroller(list)
        SystemClock.setCurrentTimeMillis(20000)
        val now = AnimationUtils.currentAnimationTimeMillis()
        scroller.animating = true
        scroller.needsCancel = true
        scroller.scroller.apply { startTime = now - 10000; deltaTime = now - 16; velocityY = 2f }
        BackgroundTaskRunner(scroller, 10).run()
        assertEquals(listOf(32), scrolled)
        assertEquals(listOf(3), events)
        scroller.scroller.deltaTime = 0
        val e = assertThrows(RuntimeException::class.java) { BackgroundTaskRunner(scroller, 10).run() }
        assertEquals("Cannot compute scroll delta before calling start()", e.message)
        scroller.scroller.stopTime = now - 1000
        BackgroundTaskRunner(scroller, 10).run()
        assertFalse(scroller.animating)
    }

    @Test // BG-9, BG-10
    fun workerFuturesCarryResultOrError() {
        fun worker(error: Exception?) = object : Worker() {
            override fun doWork(): Any? = error?.let { throw it } ?: "R"
        }
        assertEquals("R", worker(null).startWork().get(5, TimeUnit.SECONDS))
        val worker = worker(IOException("E"))
        BackgroundTaskRunner(worker, 11).run()
        assertEquals("E", assertThrows(ExecutionException::class.java) { worker.mFuture.get() }.cause!!.message)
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
        BackgroundTaskRunner(popup, 13).run()
        assertEquals(2, popup.mPopup.inputMethodMode)
        count = 0
        BackgroundTaskRunner(popup, 13).run()
        assertEquals(1, popup.showCount)
    }

    @Test // BG-12
    fun rpcTimeoutFailsPendingTaskOnly() {
        val tcs = TaskCompletionSource<Any>()
        BackgroundTaskRunner(tcs, 16).run()
        assertEquals("TIMEOUT", (tcs.task.exception as IOException).message)
        BackgroundTaskRunner(tcs, 16).run()
        assertEquals(1, ShadowLog.getLogsForTag("Rpc").count { it.msg == "No response" })
    }

    @Test // BG-13
    fun elapsedTimesZeroed() {
        val store = MeasurementStore(UploadController(runtime, null))
        store.database().execSQL("INSERT INTO raw_events VALUES ('a', 1, 5), ('b', 2, 5)")
        BackgroundTaskRunner(store, 17).run()
        assertEquals(0L, DatabaseUtils.longForQuery(store.database(), "SELECT sum(elapsed_time) FROM raw_events", null))
        store.database().execSQL("DROP TABLE raw_events")
        BackgroundTaskRunner(store, 17).run()
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.type == 6 && it.msg.startsWith("Failed to remove elapsed times from raw events table") })
    }

    @Test // BG-14
    fun measurementServiceDisconnected() {
        val client = runtime.serviceClient()
        BackgroundTaskRunner(MeasurementServiceConnection(client), 19).run()
        assertEquals(ComponentName(ctx, "com.google.android.gms.measurement.AppMeasurementService"), client.disconnected)
    }

    @Test // BG-15
    fun appBackgrounded() {
        val tracker = ActivityLifecycleTracker(runtime)
        val client = runtime.serviceClient()
        MeasurementFlags.BATCH_UPLOAD_ENABLED.value = true
        runtime.utils.version = 242600
        BackgroundTaskRunner(BackgroundEvent(LifecycleSource(tracker), 123L, 456L), 21).run()
        assertTrue(runtime.preferences.appBackgrounded.get() && tracker.inBackground)
        assertEquals(listOf(123L, false, false), tracker.sessionTimer.lastUpdate)
        assertTrue((tracker.sessionTimer.timeoutTask as TimeoutTask).cancelled)
        assertTrue(logged("FA", 4, "Application going to the background"))
        assertEquals(listOf(ServiceRequest(client, client.buildAppInfo(true), 2)), client.requests)
        assertEquals(5000L, runtime.uploadScheduler.scheduledDelay)
        client.service = Any()
        runtime.utils.version = 242599
        runtime.config.packageFilter = ctx.packageName
        BackgroundTaskRunner(BackgroundEvent(LifecycleSource(tracker), 1L, 2L), 21).run()
        assertEquals(1, client.requests.size)
        assertEquals(1000L, runtime.uploadScheduler.scheduledDelay)
    }

    @Test // BG-16
    fun uploadControllerInitialization() {
        val controller = UploadController(runtime, Any())
        val db = MeasurementStore(controller).database()
        db.execSQL("INSERT INTO trigger_uris VALUES ('old', ?, 0), ('new', ?, 0)", arrayOf(System.currentTimeMillis() - 90000000L, System.currentTimeMillis()))
        controller.expectedCount = 6
        BackgroundTaskRunner(controller, ControllerArgs()).run()
        assertTrue(controller.ready.get())
        assertEquals(1L, DatabaseUtils.queryNumEntries(db, "trigger_uris"))
        assertTrue(logged("FA", 2, "Deleted stale trigger uris. rowsDeleted: 1"))
        assertTrue(logged("FA", 6, "Not all upload components initialized, 5, 6"))
        assertTrue(controller.uploadState.lastInitMillis.get() > 0)
        assertEquals(1, controller.queueRuns)
    }

    @Test // BG-17
    fun registerTrigger() {
        val triggers = runtime.triggerManager
        val pending = TimeoutTask()
        triggers.pendingTrigger = pending
        BackgroundTaskRunner(runtime, 24).run()
        val end = System.currentTimeMillis() + 5000
        while (triggers.ranTasks.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(5)
        assertTrue(pending.cancelled)
        assertEquals(listOf(3), triggers.ranTasks)
        runtime.utils.eligibilityStatus = 0
        BackgroundTaskRunner(runtime, 24).run()
        assertTrue(logged("FA", 5, "registerTrigger called but app not eligible"))
    }

    @Test // BG-18
    fun backgroundMessagesDrainedThenProcessorFinished() {
        val service = Robolectric.buildService(FlutterFirebaseMessagingBackgroundService::class.java).create().get()
        val items = listOf(GenericWorkItem(Intent("a")), GenericWorkItem(Intent("b")))
        service.mCompatQueue.addAll(items)
        val processor = CommandProcessor(service, Handler(Looper.getMainLooper()))
        service.mCurProcessor = processor
        BackgroundTaskRunner(processor, 26).run()
        assertTrue(items.all { it.completed })
        assertEquals(2, ShadowLog.getLogsForTag("FLTFireMsgService").count { it.type == 5 })
        idle()
        assertNull(service.mCurProcessor)
        ctx.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).edit().putLong("callback_handle", 7L).commit()
        val queued = GenericWorkItem(Intent("c"))
        service.mCompatQueue.add(queued)
        BackgroundTaskRunner(processor, 26).run()
        assertEquals(listOf(queued.intent), FlutterFirebaseMessagingBackgroundService.messagingQueue)
        assertTrue(queued.completed)
    }

    @Test // BG-19
    fun timedWakeLockForceReleased() {
        val wakeLock = TimedWakeLock(ctx, "t")
        wakeLock.acquire(1000L)
        wakeLock.acquire(5000L)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertTrue(logged("WakeLock", 6, "t ** IS FORCE-RELEASED ON TIMEOUT **"))
        assertEquals(0, wakeLock.refCount)
        assertFalse(wakeLock.wakeLock.isHeld)
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
        assertEquals(1, ShadowLog.getLogsForTag("WakeLock").size)
    }

    @Test // BG-20
    fun progressPollRepeatsWhileRunning() {
        val handler = DelayHandler()
        val poller = ProgressPoller(handler)
        poller.running = true
        BackgroundTaskRunner(poller, 99).run()
        poller.running = false
        BackgroundTaskRunner(poller, 99).run()
        assertEquals(2, poller.refreshes)
        assertEquals(listOf(1000L), handler.delays)
    }

    @Test // BG-21
    fun forwardingKinds() {
        val calls = ArrayList<Any?>()
        BackgroundTaskRunner({ x: Any? -> calls.add(x) }, 0).run()
        BackgroundTaskRunner(object : q(Any()) { override fun d() { calls.add("d") } }, 3).run()
        BackgroundTaskRunner(a0_2 { calls.add(it) }).run()
        BackgroundTaskRunner(object : Toolbar(ctx) { override fun showOverflowMenu() = calls.add("overflow") }, 14).run()
        BackgroundTaskRunner(PendingAction { calls.add("execute") }, 15).run()
        assertEquals(listOf(null, "d", ConnectionResult(4, null, null), "overflow", "execute"), calls)
        val controller = UploadController(runtime, null)
        BackgroundTaskRunner(ControllerHandle(controller), true).run()
        assertEquals(1, controller.queueRuns)
        val client = runtime.serviceClient()
        BackgroundTaskRunner(ConnectionCallback(MeasurementServiceConnection(client)), 20).run()
        assertEquals(ServiceTask(client, 0), runtime.scheduler.queue.single())
        BackgroundTaskRunner(UploadTrigger(runtime), 23).run()
        assertEquals(500L, runtime.uploadScheduler.scheduledDelay)
        val service = Robolectric.buildService(FlutterFirebaseMessagingBackgroundService::class.java).get()
        service.mCurProcessor = Any()
        BackgroundTaskRunner(BackgroundTaskRunner(CommandProcessor(service, Any()), 26), 25).run()
        assertNull(service.mCurProcessor)
        val overlay = OverlayView()
        BackgroundTaskRunner(overlay, 27).run()
        assertEquals(4, overlay.visibility)
    }
}
