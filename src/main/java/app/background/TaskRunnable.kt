/*
 * Bundles many unrelated background jobs into one Runnable. The constructor stores three untyped
 * slots and an integer kind, and run picks a branch by kind, casts the slots to the types that
 * branch needs and performs the job. What each slot means depends entirely on kind, so a caller
 * must pass values of the right types in the right order, or run fails with a ClassCastException
 * or, for a null in a non-null cast, a NullPointerException. Kinds 1 and 8 share one branch, and
 * any kind outside 0 to 28 falls through to the final branch, which sets the collection flag.
 * Branches report back through objects they are handed, such as handlers, result sinks, completion
 * sources and callbacks; kind 9 builds and posts a kind 10 instance to deliver its error.
 */
package app.background

import android.content.Intent
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.e2_2
import androidx.fragment.app.s1_2
import androidx.work.impl.model.generationalId
import analytics.AnalyticsHandler
import audioswitch.AudioDeviceManager
import audioswitch.DeviceScanner
import audioswitch.LegacyAudioDeviceManager
import audioswitch.ModernAudioDeviceManager
import audiostate.FocusObserver
import auth.AppDescriptor
import auth.ResultCallback
import auth.UserLookup
import callbacks.ReplyHandle
import callbacks.StatusMapper
import channels.BasicMessageChannel
import collections.ResultMap
import com.google.android.gms.internal.measurement.o6_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.reflect.TypeToken
import common.FirebaseApp
import common.ToggleFlag
import contacts.ContactPicker
import crash.CrashReporter
import crashlyticsplugin.CrashPlugin
import emoji.FontMetadataLoader
import emoji.LoadCallback
import emojiinit.FontLoadTask
import events.EventForwarder
import io.sentry.IScope
import io.sentry.ReplayRecording
import io.sentry.SentryOptions
import io.sentry.SpanContext
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.ReplayCache
import io.sentry.android.replay.screenshot.PixelCopyStrategy
import io.sentry.android.replay.util.ExecutorsKt
import io.sentry.android.replay.util.PersistableLinkedList
import io.sentry.cache.PersistingScopeObserver
import java.io.BufferedWriter
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.Serializable
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor
import media.PipeWriter
import media.SessionCallback
import media.SessionController
import le.MethodCall
import media.TrackRequest
import org.webrtc.EglRenderer
import org.webrtc.VideoFileRenderer
import org.webrtc.VideoFrame
import org.webrtc.audio.JavaAudioDeviceModule
import messaging.BinaryMessenger
import messaging.ResultSink
import parsers.Parsers
import playback.AudioSinkListener
import push.ListenerLambda
import app.push.PendingRecord
import app.push.PushController
import rtc.AudioConfig
import rtc.AudioHost
import rtc.AudioRouter
import rtc.ErrorRunnable
import rtc.PreferredDevices
import rtc.ResultRunnable
import auth.IoUtils
import webview.InstanceManager
import webview.ApiError
import webview.ReplyListener
import webview.WebViewInstance
import worklog.WorkLog

/** Runnable whose [kind] selects the task it runs on [first], [second] and [third]. */
class TaskRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Runnable {

    override fun run() {
        // Kinds 3 and 27 can return early from run; in kind 3 the finally block still invokes
        // invalidate on that path.
        when (kind) {

            // Releases the audio track, then notifies the listener and shuts the shared
            // release executor down once no release is pending.
            0 -> {
                val track = first as AudioTrack
                val handler = second as Handler
                val task = third as AudioSinkListener
                try {
                    // flush discards audio that is queued but not yet played, so release does not
                    // wait on pending data.
                    track.flush()
                    track.release()
                } finally {
                    // The listener task is posted only while the handler's looper thread is still
                    // alive, so nothing is queued for a thread that has ended.
                    if (handler.looper.thread.isAlive) {
                        handler.post(TaskRunner(task, 0))
                    }
                    // The pending count and the executor are shared by every release, so both are
                    // read and changed under releaseLock. For example, with two releases pending,
                    // the first drops the count to 1 and keeps the executor; the second drops it
                    // to 0, shuts the executor down and clears the field.
                    synchronized(AudioTrackSink.releaseLock) {
                        if (--AudioTrackSink.pendingReleaseCount == 0) {
                            val executor: ExecutorService = AudioTrackSink.releaseExecutor
                            executor.shutdown()
                            AudioTrackSink.releaseExecutor = null
                        }
                    }
                }
            }

            // Starts the picker activity and hands over the pending result.
            1, 8 -> {
                val registrar = first as ContactPicker
                val intent = second as Intent
                val options = third as ResultSink
                // startActivity runs before reply, so the sink is answered only after the intent
                // has been handed to the activity; reply gets null as its value.
                registrar.activity.startActivity(intent)
                registrar.reply(options, null)
            }

            2 -> {
                val handler = first as PushController
                val userId = second as String
                val distinctId = third as String
                // Both identifiers are passed on unchanged; a null in either slot fails its
                // non-null String cast before updateIdentity is reached.
                handler.updateIdentity(userId, distinctId)
            }

            // Clears the delivery mark of the pending record, persists it and registers again.
            3 -> {
                val handler = first as PushController
                @Suppress("UNCHECKED_CAST")
                val appIds = second as Set<String>
                val invalidate = third as () -> Unit
                try {
                    // A missing record, or one whose appId is not in appIds, returns at once, and
                    // the finally block below still runs invalidate.
                    val pending = handler.loadPendingRecord()
                    if (pending == null || !appIds.contains(pending.appId)) return
                    // Only a record that carries a delivery mark is rewritten; otherwise the file
                    // is left as it is and the code goes straight to resetting retry state.
                    if (pending.deliveredForDistinctId != null) {
                        val updated = PendingRecord.withDeliveredForDistinctId(pending, null)
                        // The in-memory record is replaced before the file write, so it holds the
                        // cleared mark even if persisting fails.
                        handler.pendingRecord = updated
                        val file = handler.pendingFile.value
                        // When pendingFile has no value, the cleared record lives in memory only.
                        if (file != null) {
                            try {
                                // Parent directories are created first so that opening the file
                                // does not fail when its directory does not exist yet.
                                file.parentFile?.mkdirs()
                                // FileOutputStream truncates the old file, so the new JSON
                                // replaces it, and use closes the stream even when serialization
                                // throws.
                                FileOutputStream(file).use { out ->
                                    val writer = BufferedWriter(OutputStreamWriter(out, Charsets.UTF_8), 8192)
                                    // The TypeToken gives Gson the declared type PendingRecord to
                                    // serialize against.
                                    handler.config.serializer().gson.toJson(updated, object : TypeToken<PendingRecord>() {}.type, writer)
                                    // The writer itself is never closed, so this flush is what
                                    // pushes the buffered tail of the JSON into the stream before
                                    // use closes it.
                                    writer.flush()
                                }
                            } catch (t: Throwable) {
                                // A write failure is only logged, so the retry reset and
                                // re-registration below still run.
                                handler.config.logger.log("Failed to persist push subscription: $t.")
                            }
                        }
                    }
                    // Retry timing and both flags are cleared so no earlier retry state carries
                    // into scheduleSync(true).
                    handler.retryCount = 0
                    handler.retryAtMillis = 0L
                    handler.dirty = false
                    handler.inFlight = false
                    handler.config.logger.log(
                        "Push app_id ${pending.appId} became registerable; re-registering."
                    )
                    handler.scheduleSync(true)
                } finally {
                    // Runs on every exit from this branch: early return, success or exception.
                    invalidate.invoke()
                }
            }

            4 -> {
                val container = first as ViewGroup
                val guard = second as View
                val info = third as androidx.fragment.app.e_2
                // endViewTransition ends the transition hold on guard within container, so the
                // view can leave the container.
                container.endViewTransition(guard)
                info.c.a.c(info)
            }

            5 -> {
                val firstInfo = first as e2_2
                val lastInfo = second as e2_2
                val transaction = third as androidx.fragment.app.n_2
                val first = firstInfo.c
                val last = lastInfo.c
                val transitionImpl = s1_2.a
                // When transaction.o is true the enter callback comes from lastInfo.c, otherwise
                // from firstInfo.c. A null callback means nothing is called.
                val callback = if (transaction.o) {
                    last.getEnterTransitionCallback()
                } else {
                    first.getEnterTransitionCallback()
                }
                // The entering fragment's shared elements are in place: the transition has ended.
                callback?.onSharedElementEnd(ArrayList(transaction.lastInViews.keys), ArrayList(transaction.lastInViews.values), null)
            }

            // Finishes a work item and tells the execution listeners whether to reschedule it.
            6 -> {
                val processor = first as androidx.work.impl.f_2
                val workerFuture = second as ListenableFuture<*>
                val work = third as androidx.work.impl.s_2
                // Starts as true, so an interrupted wait or a failed worker future leaves the work
                // marked for rescheduling.
                var needsReschedule = true
                try {
                    // get blocks until the worker's future completes, and its Boolean becomes the
                    // reschedule decision.
                    needsReschedule = workerFuture.get() as Boolean
                } catch (e: InterruptedException) {
                } catch (e: ExecutionException) {
                }
                // The lookup, the conditional removal, the log and the listener calls all run
                // inside one synchronized block on processor.k.
                synchronized(processor.k) {
                    val workGenerationalId = work.c.generationalId()
                    val workSpecId = workGenerationalId.workSpecId
                    // === compares references, so processor.b runs only when processor.c returns
                    // this same work object, not an equal one.
                    if (processor.c(workSpecId) === work) processor.b(workSpecId)
                    WorkLog.get().debug(
                        androidx.work.impl.f_2.l,
                        "${androidx.work.impl.f_2::class.java.simpleName} $workSpecId executed; reschedule = $needsReschedule"
                    )
                    // Each listener gets the same id and flag, even when the removal above did not
                    // happen.
                    for (listener in processor.j) {
                        listener.c(workGenerationalId, needsReschedule)
                    }
                }
            }

            // Loads the emoji font metadata on the given executor.
            7 -> {
                val holder = first as FontLoadTask
                val callback = second as StatusMapper
                val executor = third as ThreadPoolExecutor
                try {
                    // A null configuration raises the RuntimeException, which the catch below
                    // turns into a failure callback.
                    val config = android.support.v4.media.session.b_2.h(holder.context)
                        ?: throw RuntimeException(
                            "EmojiCompat font provider not available on this device."
                        )
                    val strategy = config.loader
                    // The executor is assigned under strategy.lock before load is called, so the
                    // loader already holds it when loading starts.
                    synchronized(strategy.lock) {
                        strategy.executor = executor
                    }
                    config.loader.load(LoadCallback(callback, executor))
                } catch (t: Throwable) {
                    // On any failure, including a missing provider, the callback is told and the
                    // executor is shut down here, because no load will use it.
                    callback.onFailed(t)
                    executor.shutdown()
                }
            }

            // Handles a method call; a failure is reported on the main thread.
            9 -> {
                val registrar = first as ContactPicker
                val call = second as MethodCall
                val options = third as ResultSink
                // runCatching catches every Throwable from handle, so nothing escapes on the
                // current thread.
                val result = runCatching { registrar.handle(call, options) }
                result.exceptionOrNull()?.let { cause ->
                    registrar.mainHandler.post(TaskRunnable(options, call, cause, 10))
                }
            }

            10 -> {
                val options = first as ResultSink
                val call = second as MethodCall
                val cause = third as Throwable
                // The message joins the method name and the cause's message. For example, a call
                // to "open" that fails with "denied" gives "Failed to handle open: denied";
                // details is null.
                options.error("flutter_contacts_error", "Failed to handle ${call.method}: ${cause.message}", null)
            }

            // Forwards the client certificate request to Dart.
            11 -> {
                val pigeon_instanceArg = first as WebViewInstance
                val viewArg = second as WebView
                val requestArg = third as ClientCertRequest
                val api = pigeon_instanceArg.api
                val callback = ReplyHandle(16)
                val registrar = api.registrar
                // If the instance manager does not hold this instance, no message is sent over the
                // channel.
                if (!(registrar.secondary as InstanceManager).containsInstance(pigeon_instanceArg)) {
                    ApiError(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    val messenger = registrar.primary as BinaryMessenger
                    val codec = registrar.getHelper()
                    // The channel name must match the handler registered on the Dart side; the
                    // arguments go as a list of instance, view and request, in that order.
                    BasicMessageChannel(
                        messenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest",
                        codec,
                        null
                    ).send(listOf(pigeon_instanceArg, viewArg, requestArg), ReplyListener(callback, 11))
                }
            }

            // Forwards the loading request to Dart.
            12 -> {
                val pigeon_instanceArg = first as WebViewInstance
                val viewArg = second as WebView
                val requestArg = third as WebResourceRequest
                val api = pigeon_instanceArg.api
                val callback = ReplyHandle(16)
                val registrar = api.registrar
                // Same flow as kind 11, with the requestLoading channel and a WebResourceRequest
                // as the third argument.
                if (!(registrar.secondary as InstanceManager).containsInstance(pigeon_instanceArg)) {
                    ApiError(
                        "missing-instance-error",
                        "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    val messenger = registrar.primary as BinaryMessenger
                    val codec = registrar.getHelper()
                    BasicMessageChannel(
                        messenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading",
                        codec,
                        null
                    ).send(listOf(pigeon_instanceArg, viewArg, requestArg), ReplyListener(callback, 12))
                }
            }

            // Creates the audio device manager on first use, then starts it once.
            13 -> {
                val registrar = first as AudioRouter
                val type = second as AudioConfig
                val devices = (third as PreferredDevices).types
                // The manager is built once and cached in registrar.device; later runs reuse it
                // and skip configure and setListener.
                var device: AudioDeviceManager? = registrar.device
                if (device == null) {
                    val context = registrar.context
                    val deviceCallback = com.cloudwebrtc.webrtc.audio.b_2(1)
                    // API level 31 and up get the modern manager, whose scanner and focus observer
                    // share one ToggleFlag that starts false; older levels get the legacy manager.
                    if (Build.VERSION.SDK_INT >= 31) {
                        val flag = ToggleFlag(false)
                        // "audio" is the Context.AUDIO_SERVICE name.
                        val manager = context.getSystemService("audio") as AudioManager
                        val scanner = DeviceScanner(context, flag, manager, deviceCallback)
                        val handler = Handler(Looper.getMainLooper())
                        val focusObserver = FocusObserver(manager, handler, flag)
                        device = ModernAudioDeviceManager(context, deviceCallback, focusObserver, flag, devices, scanner)
                    } else {
                        device = LegacyAudioDeviceManager(context, false, deviceCallback, devices)
                    }
                    // Configuration and the listener are set before the device is stored, so a
                    // stored device is always one that has been configured.
                    AudioRouter.configure(device, type)
                    device.setListener(ListenerLambda(2))
                    registrar.device = device
                }
                // started ensures that start and setPreferredDevices run at most once per router,
                // even when this task runs again with other preferred devices.
                if (!registrar.started) {
                    device.start()
                    device.setPreferredDevices(devices)
                    registrar.started = true
                }
            }

            // Stops recording and reports the outcome on the main handler.
            14 -> {
                val device = first as JavaAudioDeviceModule
                val mainHandler = (second as AudioHost).mainHandler
                val result = third as ResultSink
                try {
                    device.requestStopRecording()
                    // Success and failure are both posted to mainHandler, so the sink is answered
                    // on that handler's thread; any Throwable from the stop request goes to
                    // ErrorRunnable.
                    mainHandler.post(ResultRunnable(result, 0))
                } catch (e: Throwable) {
                    mainHandler.post(ErrorRunnable(result, e, 0))
                }
            }

            // Kinds 15 to 19 and 23 to 25 only cast their slots and pass them, in slot order, to a
            // static helper of the named class.
            15 -> {
                val observer = first as NdkScopeObserver
                val encodedKey = second as ByteArray
                val json = third as String
                NdkScopeObserver.h(observer, encodedKey, json)
            }

            16 -> {
                val image = first as PixelCopyStrategy
                val primaryForCapture = second as View
                @Suppress("UNCHECKED_CAST")
                val secondaries = third as List<View>
                PixelCopyStrategy.a(image, primaryForCapture, secondaries)
            }

            17 -> {
                val task = first as Runnable
                val options = second as SentryOptions
                val name = third as String
                ExecutorsKt.a(task, options, name)
            }

            18 -> {
                val cache = first as PersistableLinkedList
                val recording = second as ReplayRecording
                val staticCache = third as ReplayCache
                PersistableLinkedList.a(cache, recording, staticCache)
            }

            19 -> {
                val observer = first as PersistingScopeObserver
                val spanContext = second as SpanContext
                val scope = third as IScope
                PersistingScopeObserver.b(observer, spanContext, scope)
            }

            // Stores the name, records the request's mode if it has one, then updates the player.
            20 -> {
                val observer = first as SessionCallback
                val name = second as String
                val namespace = third as TrackRequest
                // The controller is reached through the session and must be a SessionController,
                // or the cast fails before currentId is set.
                val delegatingObserver = observer.session.controller as SessionController
                val recorder = delegatingObserver.player
                delegatingObserver.currentId = name
                // A null mode leaves the overrides and stateChanged as they were, but update still
                // runs.
                val mode = namespace.mode()
                mode?.let { m ->
                    recorder.state.overrides.entries.put(namespace.index(), m)
                    recorder.stateChanged = true
                }
                recorder.update()
            }

            21 -> {
                val mediaCodec = first as PipeWriter
                // This kind uses only first and second; third is ignored.
                val value = second as ByteArray
                try {
                    mediaCodec.output.write(value)
                } catch (_: Exception) {
                    // Write failures are ignored.
                }
            }

            22 -> {
                val channel = first as EventForwarder
                val sceneId = second as String
                val updated = third as Serializable
                // With a null invoker the event is dropped without an error.
                channel.invoker?.a(sceneId, updated, null)
            }

            23 -> {
                val renderer = first as EglRenderer
                val waitLatch = second as CountDownLatch
                val frameListener = third as EglRenderer.FrameListener
                EglRenderer.f(renderer, waitLatch, frameListener)
            }

            24 -> {
                val renderer = first as EglRenderer
                val waitLatch = second as CountDownLatch
                val renderListener = third as EglRenderer.RenderListener
                EglRenderer.b(renderer, waitLatch, renderListener)
            }

            25 -> {
                val fileRenderer = first as VideoFileRenderer
                // The buffer slot may hold null; the nullable cast accepts it and passes it on.
                val i420Buffer = second as VideoFrame.I420Buffer?
                val videoFrame = third as VideoFrame
                VideoFileRenderer.d(fileRenderer, i420Buffer, videoFrame)
            }

            26 -> {
                val event = first as AnalyticsHandler
                val channel = second as String
                @Suppress("UNCHECKED_CAST")
                val trace = third as TaskCompletionSource<Void?>
                try {
                    val analytics = event.analytics
                    val literal = analytics.a
                    literal.a(o6_2(literal, channel, 0))
                    // setResult runs only if the call above returns; an Exception from it goes to
                    // setException instead.
                    trace.setResult(null)
                } catch (t: Exception) {
                    trace.setException(t)
                }
            }

            // Fetches a token for the current user, or reports that there is none.
            27 -> {
                val observer = first as AppDescriptor
                val callback = second as ResultCallback
                val forceRefresh = third as Boolean
                // With no current user, the callback gets the no-user error and run returns before
                // FirebaseAuth is touched.
                val user = UserLookup.currentUser(observer) ?: run {
                    callback.error(IoUtils.noUserError())
                    return
                }
                try {
                    val auth = FirebaseAuth.getInstance(FirebaseApp.getInstance(user.appName))
                    // Tasks.await blocks this thread until the task from auth.m finishes, and it
                    // throws when called on the main thread. A failed task surfaces as an
                    // exception, which is caught below.
                    val result = Tasks.await(auth.m(user, forceRefresh))
                    val tokenResult = Parsers.parseTokenResult(result)
                    callback.success(tokenResult)
                } catch (e: Exception) {
                    callback.error(IoUtils.errorOf(e))
                }
            }

            // Reports the collection flag; only the default app has one.
            28 -> {
                val observer = first as CrashPlugin
                @Suppress("UNCHECKED_CAST")
                val source = second as TaskCompletionSource<Any?>
                val firebaseApp = third as FirebaseApp
                try {
                    val map = ResultMap(0)
                    // checkNotDeleted runs before the name check, so a deleted app ends in
                    // setException.
                    firebaseApp.checkNotDeleted()
                    // Only the app named "[DEFAULT]" gets the flag; any other app completes with
                    // an empty map, which still counts as a success.
                    if (firebaseApp.name == "[DEFAULT]") {
                        map.put("isCrashlyticsCollectionEnabled", CrashPlugin.isCollectionEnabled(observer, FirebaseApp.getInstance()))
                    }
                    source.setResult(map)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }

            // Sets the collection flag and reports the new state.
            else -> {
                val observer = first as CrashPlugin
                @Suppress("UNCHECKED_CAST")
                val arguments = second as Map<String, Any>
                @Suppress("UNCHECKED_CAST")
                val source = third as TaskCompletionSource<Any?>
                try {
                    // requireNonNull throws when "enabled" is absent or null, and the Boolean cast
                    // throws for any other type; both land in setException before the flag
                    // changes. For {"enabled": false}, collection is turned off and the map
                    // reports the value read back.
                    val enabled = Objects.requireNonNull(arguments["enabled"]) as Boolean
                    CrashReporter.getInstance().setCollectionEnabled(enabled)
                    val map = ResultMap(0)
                    map.put("isCrashlyticsCollectionEnabled", CrashPlugin.isCollectionEnabled(observer, FirebaseApp.getInstance()))
                    source.setResult(map)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
        }
    }
}
