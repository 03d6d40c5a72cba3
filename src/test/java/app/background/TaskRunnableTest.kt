/*
 * Tests TaskRunnable under Robolectric: the tests expect it to take three loosely typed arguments
 * plus an integer kind, and to send run() to a different target for each kind. Each test builds
 * recording fakes for the arguments, calls the shared run helper, and checks the shared calls
 * list, whose entry order shows the order in which fakes were reached. Work posted to the main
 * looper only runs after shadowOf(Looper.getMainLooper()).idle(), so checks that depend on
 * main-thread delivery must idle first. The kinds not covered elsewhere are grouped into one
 * forwarding test at the end.
 */
package app.background

import analytics.AnalyticsHandler
import android.app.Activity
import android.content.*
import android.media.*
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.*
import android.widget.FrameLayout
import androidx.fragment.app.*
import androidx.work.impl.f_2
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.s_2
import app.config.ReplayContext
import app.push.*
import app.replay.queue.StageHolder
import audioswitch.ModernAudioDeviceManager
import auth.AppDescriptor
import auth.ResultCallback
import callbacks.StatusMapper
import com.google.android.gms.internal.measurement.*
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.Futures
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import common.FirebaseApp
import contacts.ContactPicker
import crash.CrashReporter
import crashlyticsplugin.CrashPlugin
import emoji.MetadataRepo
import emojiinit.FontLoadTask
import events.EventForwarder
import io.sentry.*
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.ReplayCache
import io.sentry.android.replay.screenshot.PixelCopyStrategy
import io.sentry.android.replay.util.PersistableLinkedList
import io.sentry.cache.PersistingScopeObserver
import java.io.*
import java.lang.reflect.Proxy
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.util.concurrent.*
import kotlin.concurrent.thread
import le.MethodCall
import le.r_2
import media.*
import messaging.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.webrtc.*
import org.webrtc.audio.JavaAudioDeviceModule
import playback.AudioSinkListener
import rtc.*
import webview.*

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    private val ctx = RuntimeEnvironment.getApplication()
    // JUnit builds a new instance for every test method, so this list starts empty in each test;
    // every fake appends to it, and assertions compare whole lists, so order and duplicates both
    // matter.
    private val calls = ArrayList<Any?>()
    private val main = Handler(Looper.getMainLooper())

    // The meaning of a, b and c depends on kind, for example the track, handler and listener for
    // kind 0 or the controller, user and device for kind 2.
    private fun run(a: Any?, b: Any?, c: Any?, kind: Int) = TaskRunnable(a, b, c, kind).run()

    // Successes are recorded as "success:<result>" and errors as "<code>:<message>", with details
    // dropped; notImplemented records nothing, so it would leave no trace in calls.
    private val result = object : ResultSink {
        override fun success(result: Any?) { calls += "success:$result" }
        override fun error(code: String, message: String?, details: Any?) { calls += "$code:$message" }
        override fun notImplemented() {}
    }

    // TK-1
    @Test fun audioTrackReleaseNotifiesAndShutsExecutorDown() {
        // Records flush and release so the test can check that flush runs first; the format is
        // 8000 Hz mono 16-bit PCM with a 1024-byte buffer in streaming mode.
        val track = object : AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 1024, MODE_STREAM) {
            override fun flush() { calls += "flush" }
            override fun release() { calls += "release" }
        }
        val executor = Executors.newSingleThreadExecutor()
        // Seeds the shared static state with one pending release, so finishing this release brings
        // the count to 0; the final assertion expects that to shut the executor down and clear the
        // field.
        AudioTrackSink.releaseExecutor = executor
        AudioTrackSink.pendingReleaseCount = 1
        val listener = AudioSinkListener()
        run(track, main, listener, 0)
        // The listener notification is posted to the main handler, so it is only queued once the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("flush", "release"), calls)
        assertEquals(2, listener.queued.single().second.kind)
        assertTrue(AudioTrackSink.pendingReleaseCount == 0 && executor.isShutdown && AudioTrackSink.releaseExecutor == null)
    }

    // The executor captures runnables instead of running them, so tests can count scheduled work
    // without threads; the device id supplier always returns "d1", and logged messages go into
    // calls.
    private fun push(): Pair<PushController, ArrayList<Runnable>> {
        val config = ReplayContext("tok").apply { context = ctx; logger = Logger { calls += it } }
        val queued = ArrayList<Runnable>()
        val executor = object : ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue()) {
            override fun execute(command: Runnable) { queued += command }
        }
        return PushController(config, PushSubscriptionApi(config), executor, { "d1" }) to queued
    }

    // TK-3
    @Test fun identityChangeGoesToPushController() {
        val (controller, queued) = push()
        // Kind 2 with user "u1" and device "d1" is expected to schedule exactly one task.
        run(controller, "u1", "d1", 2)
        assertEquals(1, queued.size)
    }

    // TK-4
    @Test fun registerableAppIdIsPersistedAndResynced() {
        val (controller, queued) = push()
        // Starts from a pending record for app "A" on device "d1" with three retries, so the reset
        // of both can be seen.
        controller.pendingRecord = PendingRecord("t1", "A", "d1")
        controller.retryCount = 3
        // "B" does not match the pending app id, so only the invalidate callback runs: the first
        // "invalidate" in calls, with no log line and nothing queued.
        run(controller, setOf("B"), { calls += "invalidate" }, 3)
        // "A" matches, so the log line comes before the second invalidate, the record's device is
        // cleared to null, retries drop to 0 and one resync is queued.
        run(controller, setOf("A"), { calls += "invalidate" }, 3)
        assertEquals(PendingRecord("t1", "A", null), controller.pendingRecord)
        // With the device cleared, the persisted JSON holds only device_token and app_id.
        assertEquals("{\"device_token\":\"t1\",\"app_id\":\"A\"}", controller.pendingFile.value!!.readText())
        assertEquals(0, controller.retryCount)
        assertEquals(listOf("invalidate", "Push app_id A became registerable; re-registering.", "invalidate"), calls)
        assertEquals(1, queued.size)
    }

    // TK-5
    @Test fun animationEndEndsTransitionAndCompletesEffect() {
        // The container records each view passed to endViewTransition, and the effect below
        // records the info passed to c, so the expected list [view, info] means the transition
        // ends before the effect completes.
        val container = object : FrameLayout(ctx) { override fun endViewTransition(view: View) { calls += view } }
        val view = View(ctx)
        val info = e_2(e_2.Operation(object : e_2.Effect() { override fun c(info: e_2) { calls += info } }))
        run(container, view, info, 4)
        assertEquals(listOf<Any?>(view, info), calls)
    }

    // TK-6
    @Test fun popTransitionEndsOnLastFragmentsCallback() {
        // Each fragment's enter callback records its own name together with the names and views
        // given to onSharedElementEnd.
        fun info(name: String) = e2_2(object : Fragment() {
            override fun getEnterTransitionCallback() = object : androidx.core.app.SharedElementCallback() {
                override fun onSharedElementEnd(names: List<String>, views: List<View>, snapshots: List<View>?) { calls.add(listOf(name, names, views)) }
            }
        })
        val view = View(ctx)
        // With true and one "hero" entry, the last fragment's callback gets ["hero"] and [view];
        // with false and an empty map, the first fragment's callback gets two empty lists.
        run(info("first"), info("last"), n_2(true, mapOf("hero" to view)), 5)
        run(info("first"), info("last"), n_2(false, mapOf()), 5)
        assertEquals(listOf(listOf("last", listOf("hero"), listOf(view)), listOf("first", listOf<Any>(), listOf<Any>())), calls)
    }

    // TK-7
    @Test fun executedWorkNotifiesListenersAndCleansUp() {
        val processor = f_2()
        val work = s_2(WorkSpec("w1", emptySet()))
        processor.workers["w1"] = work
        // The listener records the generational id, generation 0 here, together with the
        // reschedule flag.
        processor.j.add { id, reschedule -> calls += id to reschedule }
        // A future that completes with false gives reschedule false, while the failed future on
        // the next line gives reschedule true, and the worker is removed from the map each time.
        run(processor, Futures.immediateFuture(false), work, 6)
        run(processor, Futures.immediateFailedFuture<Boolean>(IOException()), work, 6)
        assertEquals(listOf(WorkGenerationalId("w1", 0) to false, WorkGenerationalId("w1", 0) to true), calls)
        assertTrue(processor.workers.isEmpty())
        assertTrue(ShadowLog.getLogsForTag(f_2.l).any { it.msg == "f_2 w1 executed; reschedule = true" })
    }

    // TK-8
    @Test fun emojiLoadWithoutFontProviderFails() {
        // The cast is there so the test can check isShutdown after the load.
        val executor = Executors.newFixedThreadPool(1) as ThreadPoolExecutor
        run(FontLoadTask(ctx), object : StatusMapper {
            override fun onLoaded(repo: MetadataRepo) {}
            override fun onFailed(throwable: Throwable?) { calls += throwable?.message }
        }, executor, 7)
        // Robolectric offers no emoji font provider, so onFailed gets this message, and the
        // executor is still shut down on the failing path.
        assertEquals(listOf("EmojiCompat font provider not available on this device."), calls)
        assertTrue(executor.isShutdown)
    }

    // TK-2, TK-9, TK-10
    @Test fun contactsScreenOpensAndFailedCallIsPosted() {
        // get() returns the activity without driving its lifecycle, which is enough for
        // startActivity to be recorded by its shadow.
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val picker = object : ContactPicker(activity) {
            // The handler throws for every call, so kind 9 must catch the exception and report it
            // as an error.
            override fun handle(call: MethodCall, result: ResultSink) = throw IllegalStateException("denied")
        }
        val intent = Intent(Intent.ACTION_VIEW)
        // Kind 8 starts the intent on the activity and reports success with a null result.
        run(picker, intent, result, 8)
        // The thrown message is wrapped as "Failed to handle <method>: <cause>" with code
        // flutter_contacts_error, and it only reaches calls after the looper idles.
        run(picker, MethodCall("open", null), result, 9)
        assertSame(intent, shadowOf(activity).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("success:null", "flutter_contacts_error:Failed to handle open: denied"), calls)
    }

    // TK-11, TK-12
    @Test fun clientEventsGoToDartForRegisteredInstance() {
        val messenger = BinaryMessenger()
        for (name in listOf("onReceivedClientCertRequest", "requestLoading")) {
            // Each channel handler records the event name along with the first list element, which
            // is the instance id the client was registered under.
            messenger.dartHandlers["dev.flutter.pigeon.webview_flutter_android.WebViewClient.$name"] = MessageHandler { m, _ -> calls += name to (m as List<*>)[0] }
        }
        val holder = StageHolder(messenger, ctx, null)
        val client = WebViewInstance(PigeonContext(holder))
        // The proxy returns 0 for hashCode and false for every other method, enough for a request
        // whose boolean queries all answer false.
        val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, m, _ -> if (m.name == "hashCode") 0 else false } as WebResourceRequest
        // The client is not registered yet, so nothing reaches Dart; the expected list has no
        // entry for this call.
        run(client, WebView(ctx), request, 12)
        (holder.secondary as InstanceManager).register(5L, client)
        run(client, WebView(ctx), request, 12)
        // A request with null key types and principals, an empty host and port 0 is still
        // forwarded.
        run(client, WebView(ctx), object : ClientCertRequest() {
            override fun getKeyTypes() = null
            override fun getPrincipals() = null
            override fun getHost() = ""
            override fun getPort() = 0
            override fun proceed(privateKey: PrivateKey?, chain: Array<out X509Certificate>?) {}
            override fun ignore() {}
            override fun cancel() {}
        }, 11)
        assertEquals(listOf("requestLoading" to 5L, "onReceivedClientCertRequest" to 5L), calls)
    }

    // TK-13
    @Test fun audioDeviceManagerIsBuiltAndStartedOnce() {
        val router = AudioRouter(ctx)
        // The first run builds the device manager with a "speaker" preference and starts it.
        run(router, AudioConfig(), PreferredDevices(listOf("speaker")), 13)
        val device = router.device as ModernAudioDeviceManager
        // The second run reuses the same manager: no second start, and the "earpiece" list is not
        // applied.
        run(router, AudioConfig(), PreferredDevices(listOf("earpiece")), 13)
        assertSame(device, router.device)
        assertEquals(1, device.starts)
        assertEquals(listOf("speaker"), device.preferredDevices)
        assertTrue(router.started)
    }

    // TK-14
    @Test fun stopRecordingReportsOnMainHandler() {
        // Both results go through the AudioHost's main-thread handler, so calls stays empty until
        // the looper idles.
        run(JavaAudioDeviceModule(), AudioHost(main), result, 14)
        // The thrown message becomes an error with code AudioError, giving "AudioError:busy".
        run(object : JavaAudioDeviceModule() { override fun requestStopRecording() = throw IllegalStateException("busy") }, AudioHost(main), result, 14)
        assertTrue(calls.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("success:null", "AudioError:busy"), calls)
    }

    // TK-15
    @Test fun sessionTrackSelectionUpdatesPlayer() {
        val player = object : SessionController.Player() { override fun update() { calls += "update" } }
        val controller = SessionController(player)
        // Kind 20 makes "m1" the current id and turns TrackRequest(3, 7) into an override mapping
        // 3 to 7, followed by a single player update.
        run(SessionCallback(SessionCallback.Session(controller)), "m1", TrackRequest(3, 7), 20)
        assertEquals("m1", controller.currentId)
        assertEquals(7, player.state.overrides.entries[3])
        assertTrue(player.stateChanged && calls == listOf("update"))
    }

    // TK-16
    @Test fun pipeWriteIgnoresFailures() {
        val out = ByteArrayOutputStream()
        run(PipeWriter(out), byteArrayOf(1, 2), null, 21)
        // The IOException from this stream must not escape run; only the first writer's two bytes
        // are checked.
        run(PipeWriter(object : OutputStream() { override fun write(b: Int) = throw IOException() }), byteArrayOf(1), null, 21)
        assertEquals(listOf<Byte>(1, 2), out.toByteArray().toList())
    }

    // TK-17
    @Test fun analyticsCallCompletesTask() {
        val ok = TaskCompletionSource<Void?>()
        val failed = TaskCompletionSource<Void?>()
        // A successful client call completes the task with no exception, and the exception thrown
        // by the next client is set on its own task.
        run(AnalyticsHandler(Analytics(object : MeasurementClient() { override fun a(call: o6_2) { calls += call.value } })), "v", ok, 26)
        run(AnalyticsHandler(Analytics(object : MeasurementClient() { override fun a(call: o6_2) = throw IllegalStateException() })), "v", failed, 26)
        assertTrue(calls == listOf("v") && ok.task.isSuccessful && failed.task.exception is IllegalStateException)
    }

    // TK-18
    @Test fun idTokenOfCurrentUser() {
        val app = FirebaseApp("[DEFAULT]")
        val callback = object : ResultCallback {
            override fun success(result: Any?) { calls += result }
            override fun error(error: Throwable) { calls += error.message }
        }
        // Runs kind 27 on a separate thread and joins it, so the callback has recorded its result
        // before the next step.
        fun fetch() = thread { run(AppDescriptor("[DEFAULT]"), callback, true, 27) }.join()
        // No FirebaseAuth is registered for "[DEFAULT]" yet, so the callback gets the
        // NO_CURRENT_USER error.
        fetch()
        // The stub token embeds uid and forceRefresh; passing true as the third argument gives
        // "t-u1-true", delivered in a map under "token".
        FirebaseAuth.instances["[DEFAULT]"] = object : FirebaseAuth(app) {
            override fun m(user: FirebaseUser, forceRefresh: Boolean) = TaskCompletionSource<Any?>().apply { setResult("t-${user.uid}-$forceRefresh") }.task
        }.apply { currentUser = FirebaseUser("u1", "[DEFAULT]") }
        fetch()
        assertEquals(listOf("NO_CURRENT_USER: No user currently signed in.", mapOf("token" to "t-u1-true")), calls)
    }

    // TK-19, TK-20
    @Test fun crashCollectionFlagIsSetAndReported() {
        // One completion source per call, so each outcome can be checked separately.
        val tasks = List(4) { TaskCompletionSource<Any?>() }
        val app = FirebaseApp("[DEFAULT]")
        // Kind 29 with "enabled" false sets the reporter's flag and returns it in a map under
        // isCrashlyticsCollectionEnabled.
        run(CrashPlugin(), mapOf("enabled" to false), tasks[0], 29)
        // Without an "enabled" key, the task fails with a NullPointerException.
        run(CrashPlugin(), emptyMap<String, Any>(), tasks[1], 29)
        // Kind 28 for the "[DEFAULT]" app reports the current flag, while any other app name gets
        // an empty map.
        run(CrashPlugin(), tasks[2], app, 28)
        run(CrashPlugin(), tasks[3], FirebaseApp("other"), 28)
        assertEquals(false, CrashReporter.getInstance().collectionEnabled)
        assertEquals(mapOf("isCrashlyticsCollectionEnabled" to false), tasks[0].task.result)
        assertTrue(tasks[1].task.exception is NullPointerException)
        assertEquals(mapOf("isCrashlyticsCollectionEnabled" to false), tasks[2].task.result)
        assertEquals(emptyMap<String, Any>(), tasks[3].task.result)
    }

    /** An instance of a served Sentry class without running its constructor (which reaches into the error reporter). */
    private fun <T> blank(type: Class<T>): T = type.cast(
        Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null).let {
            it.javaClass.getMethod("allocateInstance", Class::class.java).invoke(it, type)
        })

    // TK-21
    @Test fun forwardingKindsCallTheirTarget() {
        // Each fake records a value unique to its kind, so the final list shows which targets ran
        // and in what order.
        run(object : NdkScopeObserver() { override fun run(key: ByteArray, json: String) { calls += json } }, byteArrayOf(1), "j15", 15)
        run(object : PixelCopyStrategy() { override fun capture(root: View, others: List<View>) { calls += 16 } }, View(ctx), emptyList<View>(), 16)
        run(Runnable { calls += 17 }, blank(SentryOptions::class.java), "name", 17)
        run(object : PersistableLinkedList() { override fun persist(recording: ReplayRecording, cache: ReplayCache) { calls += 18 } }, ReplayRecording(), ReplayCache(), 18)
        // The IScope proxy returns null from every method.
        run(object : PersistingScopeObserver() { override fun store(context: SpanContext, scope: io.sentry.IScope) { calls += 19 } }, blank(SpanContext::class.java), Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IScope::class.java)) { _, _, _ -> null }, 19)
        val messenger = BinaryMessenger()
        messenger.dartHandlers["events"] = MessageHandler { message, _ -> calls += (message as MethodCall).method }
        run(EventForwarder(r_2(messenger, "events")), "m22", "args", 22)
        // Without a channel nothing is forwarded, which is why "m22" appears only once.
        run(EventForwarder(null), "m22", "args", 22)
        // Kinds 23 and 24 are expected to call the frame and render listeners given here, each
        // alongside a latch of count 1.
        run(EglRenderer(), CountDownLatch(1), EglRenderer.FrameListener { calls += 23 }, 23)
        run(EglRenderer(), CountDownLatch(1), EglRenderer.RenderListener { calls += 24 }, 24)
        run(object : VideoFileRenderer() { override fun write(buffer: VideoFrame.I420Buffer?, frame: VideoFrame) { calls += 25 } }, null, VideoFrame(), 25)
        assertEquals(listOf<Any?>("j15", 16, 17, 18, 19, "m22", 23, 24, 25), calls)
    }
}
