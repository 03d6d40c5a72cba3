/*
 * Exercises DispatchTask, an object built from three arguments plus an integer kind, where the
 * kind selects which action run() performs. The tests run under Robolectric with the real main
 * looper and an Activity that has been set up. Each test builds the inputs for one kind, calls run
 * through the helper, and checks the effect through Robolectric shadows or the shared calls list.
 * JUnit creates a fresh class instance for every test, so the calls list starts empty each time.
 * Where a kind hands work to the main thread, the test calls idle before it asserts.
 */
package app.dispatch

import android.app.Activity
import android.content.BroadcastReceiver.PendingResult
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.*
import android.view.View
import android.view.ViewTreeObserver
import app.common.ValueUtils
import app.dispatch2.ReplayCaptureStarter
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.MoreExecutors
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBroadcastPendingResult

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Holds what the callbacks under test report, in order. Assertions read it by index or by
     * count, so the order of add calls matters.
     */
    private val calls = ArrayList<Any?>()
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Builds a new DispatchTask for every call, so nothing carries over between runs except the
     * state held by the arguments.
     */
    private fun run(t: Any?, p: Any?, e: Any?, kind: Int) = DispatchTask(t, p, e, kind).run()
    /**
     * Runs every message queued on the main looper. A result that a kind posts to the main thread
     * is visible only after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun add(x: Any?) { calls.add(x) }
    /**
     * Each call returns a new broadcast PendingResult. The push test checks the completion of one
     * of them through its shadow.
     */
    private fun pending() = PendingResult(0, null, Bundle(), 2, false, false, null, 0, 0)
    /**
     * Turns success and error into "success:" and "error:" strings in calls, so tests can compare
     * plain text. notImplemented records nothing.
     */
    private val result = object : le.h_2 {
        override fun success(r: Any?) = add("success:$r")
        override fun error(c: String, m: String?, d: Any?) = add("error:$m")
        override fun notImplemented() {}
    }

    // TD-34
    @Test fun captureStartedAfterInit() {
        // The starter reads the shared context. It is set here and cleared at the end so other
        // tests don't see it.
        ValueUtils.sharedContext = ctx
        // Every Runnable posted to this handler reaches sendMessageAtTime, which is overridden to
        // capture it in calls instead of queuing it. The count below therefore counts posts.
        val handler = object : Handler(Looper.getMainLooper()) { override fun sendMessageAtTime(m: Message, t: Long) = calls.add(m.callback) }
        // One initializer is already initialized. The second, below, is still pending with a
        // direct executor. The test expects exactly one capture runnable to be posted for each.
        val ready = loader.DeferredInitializer(); ready.initialized = true
        ReplayCaptureStarter(null, ready, handler, null, 7L).run()
        val pending = loader.DeferredInitializer(); pending.executor = MoreExecutors.newDirectExecutorService()
        ReplayCaptureStarter(null, pending, handler, null, 7L).run()
        assertEquals(2, calls.count { it is io.sentry.android.replay.capture.a_2 })
        ValueUtils.sharedContext = null
    }

    // TD-35, TD-36, TD-45
    @Test fun contactActivitiesAndPermissions() {
        val pick = Intent(Intent.ACTION_PICK); val uri = Uri.parse("content://contacts/1")
        val picker = contacts.ContactPicker(activity).apply { requestCode = 11 }
        // Kind 0 starts the picker's pick intent for a result with the picker's request code. Kind
        // 1 starts an edit of the URI with code 12 from the context.
        run(activity, pick, picker, 0); run(activity, uri, ContactEditorContext(12), 1)
        // As the assertion expects, the first read returns the edit, which was started second, and
        // the next read returns the pick.
        val a = shadowOf(activity); val edit = a.nextStartedActivityForResult; val picked = a.nextStartedActivityForResult
        assertEquals(listOf(pick, 11, "android.intent.action.EDIT", uri, 12),
            listOf(picked.intent, picked.requestCode, edit.intent.action, edit.intent.data, edit.requestCode))
        // Kind 6 reads the picker's request code when it runs, so setting it to 13 beforehand must
        // show up in the permission request.
        picker.requestCode = 13; run(activity, arrayOf("android.permission.READ_CONTACTS"), picker, 6)
        assertEquals(13, a.lastRequestedPermission.requestCode)
    }

    // TD-37
    @Test fun pushMessageRouted() {
        // Builds the message Bundle from alternating key and value strings. An odd number of
        // strings would index past the end.
        fun msg(vararg kv: String) = remote.PushMessage(Bundle().apply { for (i in kv.indices step 2) putString(kv[i], kv[i + 1]) })
        val pending = pending(); val notice = msg("gcm.notification.title", "t", "google.priority", "high")
        // With the default process list, the message is added to ReplayState's messages and
        // becomes the background handler's current value.
        run(notice, ctx, pending, 2)
        assertTrue(store.ReplayState.getInstance().messages.contains(notice)); assertSame(notice, background.BackgroundHandler.instance.value)
        // Emptying the running-process list changes the path: the next run is expected to queue
        // the message for the background service.
        shadowOf(ctx.getSystemService(android.app.ActivityManager::class.java)).setProcesses(emptyList())
        run(notice, ctx, pending(), 2)
        val queued = FlutterFirebaseMessagingBackgroundService.queue.last()
        // The queued entry is an array. Index 0 holds an intent with a notification extra, and
        // index 1 holds true.
        assertEquals(true, queued[1]); assertTrue((queued[0] as Intent).hasExtra("notification"))
        // The pending result passed to the first run must be finished by the end of the test.
        assertTrue(Shadow.extract<ShadowBroadcastPendingResult>(pending).future.isDone)
    }

    // TD-38
    @Test fun replayFollowsHostVisibility() {
        val replay = replay.ReplayContext(app.config.ReplayContext("t")); replay.enabled = true
        val host = push.SessionHost(); host.enabled = true; host.visibleTags.add("main")
        // Tag "main" is in the host's visible set, so the replay keeps running.
        replay.running = true; run(replay, host, "main", 3); assertTrue(replay.running)
        // A tag outside the visible set stops the running replay.
        run(replay, host, "other", 3); assertFalse(replay.running)
    }

    // TD-39
    @Test fun listenersDetachedFromAttachedView() {
        val vto = activity.window.decorView.viewTreeObserver
        val listeners = observers.ViewListeners(ViewTreeObserver.OnDrawListener { add(1) })
        listeners.layoutListener = replay.LayoutListener { add(2) }
        vto.addOnDrawListener(listeners.drawListener); vto.addOnGlobalLayoutListener(listeners.layoutListener)
        val logs = ArrayList<String>()
        val sdk = app.config.ReplayContext("t").apply { logger = app.push.Logger { logs.add(it) } }
        // Kind 4 on the decor view removes both listeners, so the dispatches that follow must
        // record nothing.
        run(activity.window.decorView, listeners, replay.ReplayContext(sdk), 4)
        vto.dispatchOnDraw(); vto.dispatchOnGlobalLayout(); assertTrue(calls.isEmpty())
        // A view that reports being attached but throws when asked for its observer. The run must
        // catch the failure and log it rather than propagate it.
        val attached = object : View(ctx) { override fun isAttachedToWindow() = true; override fun getViewTreeObserver(): ViewTreeObserver = throw IllegalStateException("gone") }
        run(attached, listeners, replay.ReplayContext(sdk), 4)
        // The log text embeds the exception's toString, so changing either the message or the
        // exception breaks this exact match.
        assertEquals(listOf("Removing the viewTreeObserver failed: java.lang.IllegalStateException: gone."), logs)
    }

    // TD-41
    @Test fun queueTrackerUpdated() {
        val component = analytics.PlaybackComponent(); val engine = player.PlaybackEngine(); component.playback = engine
        val p1 = items.MediaEntry("1"); val p2 = items.MediaEntry("2"); val reading = items.MediaEntry("r")
        // Kind 7 copies the built list, the first entry, the reading entry and the engine's
        // timeline into the component's tracker.
        run(player.PlaybackHost(component), ImmutableList.builder<Any>().add(p1, p2), reading, 7)
        val t = component.tracker
        assertEquals(listOf(p1, p2), t.b); assertSame(p1, t.e); assertSame(reading, t.f); assertSame(p1, t.d); assertSame(engine.timeline, t.timeline)
        // An empty builder with a null reading entry must leave the first-entry value from the
        // earlier run in place.
        run(player.PlaybackHost(component), ImmutableList.builder<Any>(), null, 7); assertSame(p1, t.e)
    }

    // TD-40, TD-42, TD-44 (TD-43: plugin.PluginRegistryTest)
    @Test fun pluginAndServiceKinds() {
        val intent = Intent(Intent.ACTION_PICK)
        // Kind 5 starts the intent directly, not for a result.
        run(contacts.ContactPicker(activity), intent, result, 5); assertSame(intent, shadowOf(activity).nextStartedActivity)
        val tcs = TaskCompletionSource<Void>()
        // The service's handler throws. The run must still let the exception out, and the task
        // source must end successful, so completing it cannot depend on the handler returning.
        val svc = object : com.google.firebase.messaging.FirebaseMessagingService() { override fun b(i: Intent) = throw IllegalStateException() }
        assertThrows(IllegalStateException::class.java) { run(svc, Intent(), tcs, 8) }; assertTrue(tcs.task.isSuccessful)
        // One pixel with ARGB 0x80FF4020. The handler is expected to receive FF, 40, 20, 80: red,
        // green and blue first, then the alpha byte.
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); bitmap.setPixel(0, 0, 0x80FF4020.toInt())
        run(plugin.PluginRegistry(), bitmap, plugin.BytesHandler { add(it) }, 42)
        // Idling lets the main-thread work finish. After that the bitmap has been recycled, and
        // success was reported before the bytes arrived.
        idle(); assertTrue(bitmap.isRecycled)
        assertEquals("success:null", calls[0])
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0x40, 0x20, 0x80.toByte()), calls[1] as ByteArray)
    }
}
