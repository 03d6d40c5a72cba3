/*
 * Runs one of many small jobs, chosen by the integer kind, against the object held in target. The
 * jobs cover LiveData value delivery, Room table invalidation, Play services connection callbacks,
 * menu and list widgets, Worker execution, measurement upload setup, wake lock timeouts and
 * draining queued background messaging work. Each constructor fixes kind, and run casts target to
 * the type that kind expects without checking, so a mismatched pair fails with ClassCastException.
 * Several kinds post this same instance again on a Handler or View, so one runner can poll
 * repeatedly. drainJobWorkQueue reports completion by posting a new runner of kind 25 that wraps
 * this one.
 */
package app.push

import app.common.ValueUtils
import android.app.job.JobWorkItem
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.room.InvalidationTracker
import androidx.room.ObserverWrapper
import androidx.room.RoomDatabase
import androidx.work.Worker
import appbar.ToolbarActionBar
import arch.SafeIterator
import autoscroll.ListAutoScroller
import checks.Failures
import closeable.Closeables
import collections.SetBuilder
import com.google.android.gms.common.api.internal.a0_2
import com.google.android.gms.common.api.internal.n_2
import com.google.android.gms.common.api.internal.q
import com.google.android.gms.tasks.TaskCompletionSource
import connection.ConnectionCallback
import errors.Exceptions
import futures.SettableFuture
import gmsapi.SignOutTask
import gmsbase.ConnectionResult
import gmscommon.BaseGmsClient
import gmscommon.Preconditions
import holder.ControllerArgs
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import io.flutter.plugins.firebase.messaging.JobIntentService
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import jobservice.GenericWorkItem
import app.dispatch2.TaskRunnable
import jobservice.WrapperWorkItem
import measurement.ActivityLifecycleTracker
import measurement.BackgroundEvent
import measurement.EventAggregator
import measurement.MeasurementFlags
import measurement.MeasurementRuntime
import measurement.MeasurementServiceConnection
import measurement.MeasurementStore
import measurement.NetworkState
import measurement.RemoteConfigStore
import measurement.ServiceRequest
import measurement.ServiceTask
import measurement.SessionStore
import measurement.TimeoutTask
import measurement.TriggerTask
import measurement.UploadController
import measurement.UploadState
import menu.MenuBuilder
import overlay.OverlayView
import player.PlaybackPoller
import poller.ProgressPoller
import query.SimpleQuery
import services.ConnectionArgs
import services.ControllerHandle
import services.ServiceConnectionTask
import services.ServiceResults
import sets.SetBuilders
import sqliteframework.FrameworkSQLiteOpenHelper
import upload.UploadTrigger
import wakelock.TimedWakeLock
import widgets.PendingAction
import worker.CommandProcessor

class BackgroundTaskRunner : Runnable {
    /**
     * Picks the branch in run. Kinds 0 to 28 have their own branches, and any other value falls to
     * the else branch, which treats target as a ProgressPoller.
     */
    @JvmField
    val kind: Int

    /**
     * The object the chosen branch works on. Its runtime type must match kind, because run casts
     * it directly.
     */
    @JvmField
    val target: Any?

    constructor(connection: n_2, args: ConnectionArgs) {
        this.kind = 6
        this.target = args
    }

    /**
     * General form where the caller picks the kind. drainJobWorkQueue uses it with kind 25 and
     * this runner as target, so the kind-25 branch reaches the CommandProcessor through two target
     * hops.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(connection: a0_2) {
        this.kind = 5
        this.target = connection
    }

    constructor(handle: ControllerHandle, flag: Boolean) {
        this.kind = 18
        this.target = handle
    }

    constructor(controller: UploadController, args: ControllerArgs) {
        this.kind = 22
        this.target = controller
    }

    /**
     * Kind 12 stores only the future, so that run can fail it with an exception.
     */
    constructor(worker: Worker, future: SettableFuture<*>) {
        this.kind = 12
        this.target = future
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Used only by kind 21. It stays at 1000 ms when the package matches the configured
        // filter; otherwise it is replaced by the configured batch upload latency.
        var latency = 1000L
        when (kind) {
            0 -> {
                (target as Function1<Any?, Any?>).invoke(null)
            }

            1 -> {
                // Delivers the pending value posted to the LiveData
                val liveData = target as LiveData<Any?>
                // Takes the pending value and resets it to NOT_SET inside the data lock, so a
                // later postValue sees the slot as consumed and posts again. setValue then runs
                // outside the lock.
                val pending = synchronized(liveData.mDataLock) {
                    val value = liveData.mPendingData
                    liveData.mPendingData = LiveData.NOT_SET
                    value
                }
                liveData.setValue(pending)
            }

            2 -> {
                // Reads invalidated tables and notifies the registered observers
                val tracker = target as InvalidationTracker
                // Holding the close lock keeps the database from closing during the read. The
                // finally block releases it on every path, including the early return below.
                val closeLock = tracker.database.`getCloseLock$room_runtime_release`()
                closeLock.lock()
                val invalidated: Set<Int>? = try {
                    // Skips the refresh when initialization fails, when no refresh is pending, or
                    // when a transaction is open. compareAndSet clears the pending flag, so only
                    // one run handles each request.
                    if (!(tracker.ensureInitialization() && tracker.pendingRefresh.compareAndSet(true, false) &&
                            !tracker.database.inTransaction())) {
                        return
                    }
                    val supportSQLiteDatabase = tracker.database.openHelper.writableDatabase
                    // The read and the reset of the invalidated flags run in one transaction, so
                    // the flags are cleared only if both steps succeed.
                    supportSQLiteDatabase.beginTransactionNonExclusive()
                    val ids: Set<Int>?
                    try {
                        ids = fetchInvalidatedTableIds()
                        supportSQLiteDatabase.setTransactionSuccessful()
                    } finally {
                        supportSQLiteDatabase.endTransaction()
                    }
                    ids
                } catch (e: IllegalStateException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    emptySet()
                } catch (e: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    emptySet()
                } finally {
                    closeLock.unlock()
                }
                // Observers are notified while the map's lock is held. The loop ends through
                // return once the iterator is exhausted.
                if (!invalidated!!.isEmpty()) {
                    synchronized(tracker.observerMap) {
                        val iterator = tracker.observerMap.iterator()
                        while (true) {
                            if (!iterator.hasNext()) {
                                return
                            }
                            (iterator.next().value as ObserverWrapper)
                                .notifyByTableInvalidStatus(invalidated)
                        }
                    }
                }
            }

            3 -> {
                (target as q).d()
            }

            4 -> {
                // Disconnects the signed-out connection's client, with a message that starts with
                // the client's class name.
                val connection = (target as SignOutTask).connection as q
                val name = connection.b.javaClass.name
                val client = connection.b
                val s5 = name + " disconnecting because it was signed out."
                (client as BaseGmsClient).disconnect(s5)
            }

            5 -> {
                // Hands a new ConnectionResult with status code 4 to the connection's j callback.
                val result = ConnectionResult(4, null, null)
                (target as a0_2).j.b(result)
            }

            6 -> {
                throw NullPointerException()
            }

            7 -> {
                // Sets the listener state to 0, reports code 24 with the shared connection result,
                // and then completes the task with that same result.
                val b2 = target as ServiceConnectionTask
                val listener = b2.listener
                listener.setState(0)
                val result = ServiceResults.CONNECTION_RESULT
                listener.report(24, result)
                b2.complete(result)
            }

            8 -> {
                // Polls the player and reschedules itself while it is buffering or ready
                val b2 = target as PlaybackPoller
                val handler = b2.handler
                val player = b2.player
                if (player != null) {
                    // A change of current item is reported before the playback state is checked.
                    if (player.currentItem() != b2.lastItem) {
                        b2.onItemChanged()
                    }
                    // The delay sets the polling rate: 200 ms in state 2, 500 ms in state 3 while
                    // playing, and 1000 ms in state 3 while paused. In any other state nothing is
                    // re-posted, so polling stops.
                    when (b2.player!!.playbackState()) {
                        2 -> handler.postDelayed(this, 200L)
                        3 -> {
                            if (b2.player!!.isPlaying()) {
                                handler.postDelayed(this, 500L)
                            } else {
                                handler.postDelayed(this, 1000L)
                            }
                        }
                        else -> {}
                    }
                }
            }

            9 -> {
                // Rebuilds the options menu through the window callback
                val b2 = target as ToolbarActionBar
                val callback: Window.Callback = b2.mWindowCallback
                val menu: Menu = b2.getMenu()
                val menuBuilder: MenuBuilder? = if (menu is MenuBuilder) menu else null
                // Item-change dispatch is paused during the rebuild so that listeners see one
                // update. The finally block resumes it even if a callback throws.
                menuBuilder?.stopDispatchingItemsChanged()
                try {
                    menu.clear()
                    // If either callback declines, the menu is cleared again and stays empty.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    menuBuilder?.startDispatchingItemsChanged()
                }
            }

            10 -> {
                // One auto-scroll animation step
                val b2 = target as ListAutoScroller
                val view = b2.target
                val scroller = b2.scroller
                if (b2.animating) {
                    // After a reset, the start and reference times are set to the current
                    // animation time. A stopTime of -1 means no stop has been requested yet.
                    if (b2.needsReset) {
                        b2.needsReset = false
                        val l3 = AnimationUtils.currentAnimationTimeMillis()
                        scroller.startTime = l3
                        scroller.stopTime = -1L
                        scroller.deltaTime = l3
                        scroller.stopValue = 0.5f
                    }
                    // Animation ends once the ramp-down after stopTime has passed or shouldAnimate
                    // returns false. Otherwise the step scrolls and posts itself for the next
                    // frame.
                    if (scroller.stopTime > 0L &&
                        AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownMillis ||
                        !b2.shouldAnimate()
                    ) {
                        b2.animating = false
                    } else {
                        // A synthetic ACTION_CANCEL is sent to the view once for each needsCancel
                        // request.
                        if (b2.needsCancel) {
                            b2.needsCancel = false
                            val now = SystemClock.uptimeMillis()
                            val e = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                            view.onTouchEvent(e)
                            e.recycle()
                        }
                        if (scroller.deltaTime != 0L) {
                            val currentTime = AnimationUtils.currentAnimationTimeMillis()
                            val interpolation = scroller.valueAt(currentTime)
                            val deltaTime = currentTime - scroller.deltaTime
                            scroller.deltaTime = currentTime
                            // The factor 4i(1-i) peaks at 1 when i is 0.5. For example, i = 0.5
                            // with 16 ms elapsed and velocityY 2 scrolls 16 × 1 × 2 = 32 px, while
                            // i = 0.25 gives a factor of 0.75 and 24 px.
                            val delta = (deltaTime * (interpolation * 4f + -4f * interpolation * interpolation) * scroller.velocityY).toInt()
                            b2.listView.scrollListBy(delta)
                            view.postOnAnimation(this)
                        } else {
                            // A deltaTime of 0 means start never set the reference time, so no
                            // delta can be computed.
                            Exceptions.fail("Cannot compute scroll delta before calling start()")
                        }
                    }
                }
            }

            11 -> {
                val worker = target as Worker
                try {
                    // doWork runs on the calling thread. Its result, or any Throwable it throws,
                    // goes into the worker's future instead of propagating.
                    val result = worker.doWork()
                    worker.mFuture.set(result)
                } catch (e: Throwable) {
                    worker.mFuture.setException(e)
                }
            }

            12 -> {
                // Throwing and then catching routes the exception into the stored future, which
                // the caller observes as a failure.
                try {
                    throw IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`")
                } catch (e: Throwable) {
                    (target as SettableFuture<*>).setException(e)
                }
            }

            13 -> {
                // Re-shows the popup once the list has more items than visible children
                val b2 = target as ListPopupWindow
                val dropDown = b2.mDropDownList
                // Re-shows the popup only when the list is attached, holds more items than it has
                // child views, and the child count is within the expand maximum.
                if (dropDown != null && dropDown.isAttachedToWindow && b2.mDropDownList.count > b2.mDropDownList.childCount &&
                    b2.mDropDownList.childCount <= b2.mListItemExpandMaximum
                ) {
                    // The input method mode is set before show, so the re-shown popup is laid out
                    // with that mode.
                    b2.mPopup.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
                    b2.show()
                }
            }

            14 -> {
                (target as Toolbar).showOverflowMenu()
            }

            15 -> {
                (target as PendingAction).execute()
            }

            16 -> {
                val e = IOException("TIMEOUT")
                // trySetException returns false if the task has already completed, so the warning
                // is logged only when the timeout actually failed the task.
                if ((target as TaskCompletionSource<*>).trySetException(e)) {
                    Log.w("Rpc", "No response")
                }
            }

            17 -> {
                val store = target as MeasurementStore
                try {
                    val database = store.database()
                    val values = ContentValues()
                    values.put("elapsed_time", 0L)
                    // A null where clause sets elapsed_time to 0 in every row of raw_events. An
                    // SQLiteException is logged and not rethrown.
                    database.update("raw_events", values, null, null)
                } catch (e: SQLiteException) {
                    val logger = (store.runtime as MeasurementRuntime).logger
                    MeasurementRuntime.ensureInitialized(logger)
                    logger.error.logValue(e, "Failed to remove elapsed times from raw events table")
                }
            }

            18 -> {
                ((target as ControllerHandle).controller as UploadController).processQueue()
            }

            19 -> {
                val client = (target as MeasurementServiceConnection).client
                val context = (client.runtime as MeasurementRuntime).context
                // Calls onServiceDisconnected on the client, with a ComponentName built from the
                // runtime's context.
                client.onServiceDisconnected(ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"))
            }

            20 -> {
                val client = ((target as ConnectionCallback).connection as MeasurementServiceConnection).client
                val scheduler = (client.runtime as MeasurementRuntime).scheduler
                MeasurementRuntime.ensureInitialized(scheduler)
                // Posts a ServiceTask with argument 0 to the measurement scheduler, which must be
                // initialized first.
                scheduler.post(ServiceTask(client, 0))
            }

            21 -> {
                // App moved to the background: record it and schedule pending uploads
                val event = target as BackgroundEvent
                // The tracker and the trigger client both require the worker thread. Each check is
                // repeated before its object's state is touched.
                val tracker = event.source.tracker as ActivityLifecycleTracker
                tracker.checkOnWorkerThread()
                val runtime = tracker.runtime as MeasurementRuntime
                val logger = runtime.logger
                val context = runtime.context
                MeasurementRuntime.ensureInitialized(logger)
                logger.info.log("Application going to the background")
                val preferences = runtime.preferences
                MeasurementRuntime.ensureCreated(preferences)
                preferences.appBackgrounded.set(true)
                tracker.checkOnWorkerThread()
                tracker.inBackground = true
                val config = runtime.config
                // When config is not restricted, the session timer is updated with the event's
                // elapsed time before its timeout task is cancelled.
                if (!config.isRestricted()) {
                    val elapsed = event.elapsedMillis
                    val timer = tracker.sessionTimer
                    timer.update(elapsed, false, false)
                    (timer.timeoutTask as TimeoutTask).cancel()
                }
                val timestamp = event.timestampMillis
                MeasurementRuntime.ensureInitialized(logger)
                logger.debug.logValue(timestamp, "Application backgrounded at: timestamp_millis")
                val triggers = runtime.triggerManager
                MeasurementRuntime.ensureStarted(triggers)
                triggers.checkOnWorkerThread()
                val triggerRuntime = triggers.runtime as MeasurementRuntime
                triggers.checkActive()
                val client = triggerRuntime.serviceClient()
                client.checkOnWorkerThread()
                client.checkActive()
                // Services older than version 242600 do not receive the app info
                var sendAppInfo = true
                if (client.hasService()) {
                    val utils = (client.runtime as MeasurementRuntime).utils
                    MeasurementRuntime.ensureCreated(utils)
                    if (utils.serviceVersion() < 242600) {
                        sendAppInfo = false
                    }
                }
                if (sendAppInfo) {
                    val serviceClient = triggerRuntime.serviceClient()
                    serviceClient.checkOnWorkerThread()
                    serviceClient.checkActive()
                    val appInfo = serviceClient.buildAppInfo(true)
                    serviceClient.runOnService(ServiceRequest(serviceClient, appInfo, 2))
                }
                // Upload scheduling happens only when batch upload is enabled. For example, a
                // package matching the filter keeps the 1000 ms default.
                if (config.isEnabled(null, MeasurementFlags.BATCH_UPLOAD_ENABLED)) {
                    val utils = runtime.utils
                    MeasurementRuntime.ensureCreated(utils)
                    if (!utils.matchesPackage(context.packageName, config.packageFilter)) {
                        latency = config.getLong(context.packageName, MeasurementFlags.BATCH_UPLOAD_LATENCY)
                    }
                    MeasurementRuntime.ensureInitialized(logger)
                    logger.verbose.logValue(latency, "[sgtm] Scheduling batch upload with minimum latency in millis")
                    MeasurementRuntime.ensurePresent(runtime.uploadScheduler)
                    runtime.uploadScheduler.schedule(latency)
                }
            }

            22 -> {
                // Creates and initializes the upload components
                val controller = target as UploadController
                // Each component is constructed with the controller, initialized, and only then
                // stored on it. Unequal started and expected counts are logged, but setup still
                // continues.
                controller.scheduler().checkOnWorkerThread()
                controller.networkState = NetworkState(controller)
                val store = MeasurementStore(controller)
                store.initialize()
                controller.store = store
                val dependencies = controller.dependencies
                val config = controller.config()
                Preconditions.checkNotNull(dependencies)
                config.provider = dependencies
                val uploadState = UploadState(controller)
                uploadState.initialize()
                controller.uploadState = uploadState
                val aggregator = EventAggregator(controller)
                aggregator.initialize()
                controller.aggregator = aggregator
                val remoteConfig = RemoteConfigStore(controller, 1)
                remoteConfig.initialize()
                controller.remoteConfig = remoteConfig
                val sessionStore = SessionStore(controller)
                sessionStore.initialize()
                controller.sessionStore = sessionStore
                controller.handle = ControllerHandle(controller)
                if (controller.startedCount != controller.expectedCount) {
                    controller.logger().error.logValues(
                        "Not all upload components initialized",
                        controller.startedCount,
                        controller.expectedCount
                    )
                }
                // ready is set to true before the store is prepared and stale trigger URIs are
                // pruned.
                controller.ready.set(true)
                controller.logger().verbose.log("UploadController is now fully initialized")
                controller.scheduler().checkOnWorkerThread()
                val preparedStore = controller.store
                UploadController.ensureReady(preparedStore)
                preparedStore.prepare()
                val checkedStore = controller.store
                UploadController.ensureReady(checkedStore)
                checkedStore.checkOnWorkerThread()
                checkedStore.checkActive()
                if (checkedStore.isAvailable()) {
                    val maxAge = MeasurementFlags.TRIGGER_URI_MAX_AGE
                    // A max age of 0 turns pruning off.
                    if ((maxAge.get(null) as Long) != 0L) {
                        val database = checkedStore.database()
                        val storeRuntime = checkedStore.runtime as MeasurementRuntime
                        // abs() removes rows that are too old or too far in the future. With a max
                        // age of 1000 and now at 5000, a row at 3000 (difference 2000) is deleted
                        // and a row at 4500 is kept.
                        val delete = database.delete(
                            "trigger_uris",
                            "abs(timestamp_millis - ?) > cast(? as integer)",
                            arrayOf(System.currentTimeMillis().toString(), maxAge.get(null).toString())
                        )
                        if (delete > 0) {
                            val logger = storeRuntime.logger
                            MeasurementRuntime.ensureInitialized(logger)
                            logger.verbose.logValue(delete, "Deleted stale trigger uris. rowsDeleted")
                        }
                    }
                }
                // A value of 0 means no init time has been recorded, so the first init time is
                // kept on later runs.
                if (controller.uploadState.lastInitMillis.get() == 0L) {
                    val lastInit = controller.uploadState.lastInitMillis
                    lastInit.set(System.currentTimeMillis())
                }
                // The queue is processed only after every component is in place.
                controller.processQueue()
            }

            23 -> {
                val runtime = (target as UploadTrigger).runtime as MeasurementRuntime
                MeasurementRuntime.ensurePresent(runtime.uploadScheduler)
                // Schedules an upload after the configured UPLOAD_DELAY.
                runtime.uploadScheduler.schedule(MeasurementFlags.UPLOAD_DELAY.get(null) as Long)
            }

            24 -> {
                val runtime = target as MeasurementRuntime
                val utils = runtime.utils
                val triggers = runtime.triggerManager
                MeasurementRuntime.ensureCreated(utils)
                utils.checkOnWorkerThread()
                // Only eligibility 1 registers a trigger. Any pending trigger is cancelled first,
                // and the new TriggerTask runs on a fresh thread rather than the current one.
                if (utils.eligibility() == 1L) {
                    MeasurementRuntime.ensureStarted(triggers)
                    triggers.checkOnWorkerThread()
                    val pending = triggers.pendingTrigger
                    pending?.cancel()
                    MeasurementRuntime.ensureStarted(triggers)
                    val task = TriggerTask(triggers, 3)
                    Thread(task).start()
                } else {
                    val logger = runtime.logger
                    MeasurementRuntime.ensureInitialized(logger)
                    logger.notice.log("registerTrigger called but app not eligible")
                }
            }

            // Runs on the processor's handler after the queue is drained, to tell the service that
            // processing has finished.
            25 -> {
                (((target as BackgroundTaskRunner).target as CommandProcessor).service as JobIntentService).processorFinished()
            }

            26 -> drainJobWorkQueue()

            27 -> {
                (target as OverlayView).visibility = View.INVISIBLE
            }

            28 -> {
                // Force-releases a wake lock that is still held at its timeout
                val wakeLock = target as TimedWakeLock
                // The check and release happen under the wake lock's own lock. If the lock is
                // still held after clearHeld, refCount is forced to 1 so that a single release
                // frees it.
                synchronized(wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", "${wakeLock.tag} ** IS FORCE-RELEASED ON TIMEOUT **")
                        wakeLock.clearHeld()
                        if (wakeLock.isHeld()) {
                            wakeLock.refCount = 1
                            wakeLock.release()
                        }
                    }
                }
            }

            else -> {
                // Refreshes and re-posts every 1000 ms while running is true. Once it turns false,
                // no further run is posted.
                val poller = target as ProgressPoller
                poller.refresh()
                if (poller.running) {
                    poller.handler.postDelayed(this, 1000L)
                }
            }
        }
    }

    /** Handles queued job work items until none are left, then reports the processor as finished. */
    private fun drainJobWorkQueue() {
        // Each pass handles one work item. It prefers the job engine's queue and falls back to the
        // compat queue in FIFO order; when both are empty, it posts kind 25 and returns.
        while (true) {
            val service = (target as CommandProcessor).service as JobIntentService
            val engine = service.mJobImpl
            var data: GenericWorkItem? = null
            if (engine != null) {
                var item: JobWorkItem? = null
                synchronized(engine.mLock) {
                    val params = engine.mParams
                    if (params != null) {
                        try {
                            // A SecurityException is logged. The item stays null and the compat
                            // queue is tried instead.
                            item = params.dequeueWork()
                        } catch (e: SecurityException) {
                            Log.e("JobServiceEngineImpl", "Failed to run mParams.dequeueWork()!", e)
                        }
                    }
                }
                val dequeued = item
                if (dequeued != null) {
                    // The service's class loader is set on the intent so that its extras can be
                    // unmarshalled.
                    dequeued.intent.setExtrasClassLoader(engine.mService.classLoader)
                    data = WrapperWorkItem(engine, dequeued)
                }
            }
            if (data == null) {
                synchronized(service.mCompatQueue) {
                    if (service.mCompatQueue.size > 0) {
                        data = service.mCompatQueue.removeAt(0) as GenericWorkItem
                    }
                }
            }
            val processor = target as CommandProcessor
            val work = data
            if (work == null) {
                (processor.handler as Handler).post(BackgroundTaskRunner(this, 25))
                return
            }
            val messagingService = processor.service as JobIntentService
            val intent = work.intent
            val context: Context = messagingService as FlutterFirebaseMessagingBackgroundService
            // A stored callback_handle of 0 means no background handler is registered. The message
            // is then logged and not delivered, but it is still completed.
            if (ValueUtils.sharedContext!!.getSharedPreferences("io.flutter.firebase.messaging.callback", Context.MODE_PRIVATE)
                    .getLong("callback_handle", 0L) != 0L
            ) {
                val queue = FlutterFirebaseMessagingBackgroundService.messagingQueue
                var queued = false
                // While the callback dispatcher is not ready, the intent is queued under the
                // queue's lock and not dispatched now.
                synchronized(queue) {
                    if (!(FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.isCallbackDispatcherReady as AtomicBoolean).get()) {
                        Log.i("FLTFireMsgService", "Service has not yet started, messages will be queued.")
                        queue.add(intent)
                        queued = true
                    }
                }
                if (!queued) {
                    // Otherwise the intent is posted to the main looper, and this thread blocks
                    // until the runnable counts the latch down. An interrupt is logged and the
                    // loop continues.
                    val latch = CountDownLatch(1)
                    Handler(context.mainLooper).post(TaskRunnable(0, intent, latch))
                    try {
                        latch.await()
                    } catch (e: InterruptedException) {
                        Log.i("FLTFireMsgService", "Exception waiting to execute Dart callback", e)
                    }
                }
            } else {
                Log.w(
                    "FLTFireMsgService",
                    "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered."
                )
            }
            // complete runs for every dequeued item, whether it was dispatched, queued or dropped.
            work.complete()
        }
    }

    /** Reads the ids of invalidated tables and resets their flags. */
    fun fetchInvalidatedTableIds(): SetBuilder<Int>? {
        // Collects column 0 of every row flagged invalidated = 1. Room's invalidation branch calls
        // this inside its transaction.
        val tracker = target as InvalidationTracker
        val builder = SetBuilder<Int>()
        val cursor: Cursor = RoomDatabase.`query$default`(
            tracker.database,
            SimpleQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", null, 6, false),
            null,
            2,
            null
        )
        try {
            while (cursor.moveToNext()) {
                builder.add(cursor.getInt(0))
            }
        } catch (e: Throwable) {
            // On any error, the cursor is closed with the error attached and the error is
            // rethrown.
            try {
                throw e
            } finally {
                Closeables.closeFinally(cursor, e)
            }
        }
        cursor.close()
        val ids = SetBuilders.build(builder)
        // An empty result returns without an update. A non-empty one runs cleanupStatement to
        // reset the flags and returns the ids; when no statement is present, the Failures helpers
        // are called and null follows.
        if (!ids.backing.isEmpty()) {
            if (tracker.cleanupStatement != null) {
                val statement = tracker.cleanupStatement
                if (statement != null) {
                    statement.executeUpdateDelete()
                    return ids
                }
                Failures.requireFailed("Required value was null.")
            } else {
                Failures.checkFailed("Required value was null.")
            }
            return null
        }
        return ids
    }
}
