/*
 * Tests TaskRunnable, where an integer kind picks one of many small actions applied to two
 * arguments, and run executes synchronously through the helper. Each test prepares collaborators
 * from the replay, worker, player, crash and messaging code, runs one or more kinds, and then
 * checks calls, logs or the state left on those collaborators. Everything built from cfg logs into
 * logs, and several assertions compare exact lines by position, so both the wording and the order
 * of runs matter. The buffering test is the only one that uses a local HTTP server and another
 * thread; it waits on the integration's executor before reading logs.
 */
package app.dispatch2

import android.content.Intent
import android.graphics.Typeface
import android.media.metrics.TrackChangeEvent
import android.view.View
import androidx.work.*
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.config.ReplayContext
import app.replay.queue.StageHolder
import buffer.ReplayBuffer
import com.brimelio.BrimeLioEvent
import com.google.android.gms.tasks.TaskCompletionSource
import io.flutter.plugins.firebase.messaging.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import replay.ReplayIntegration
import replay.ReplayState
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.*
import okhttp3.mockwebserver.*

@RunWith(RobolectricTestRunner::class)
class Dispatch2Test {
    private val calls = ArrayList<Any?>()
    private val logs = ArrayList<String>()
    // Every object built from cfg shares this logger, so logs collects messages from all of them
    // within one test.
    private val cfg = ReplayContext("replay").also { it.logger = app.push.Logger { m -> logs.add(m) } }
    private fun run(kind: Int, a: Any?, b: Any?) = TaskRunnable(kind, a, b).run()
    private fun add(x: Any?) { calls.add(x) }
    private val ctx = RuntimeEnvironment.getApplication()

    // TD-22
    @Test fun migrationFailureLogged() {
        val integration = ReplayIntegration(cfg)
        // The holder has the config and a buffer file that does not exist, so the migration finds
        // nothing to move and logs that.
        val holder = StageHolder(); holder.primary = cfg; holder.quaternary = ReplayBuffer(File("none"), cfg)
        run(1, holder, integration)
        assertEquals(listOf("No buffered replay events to migrate"), logs)
        // An empty holder lacks the config and the buffer. The migration hits a
        // NullPointerException, which kind 1 catches and logs with the exception text.
        run(1, StageHolder(), integration)
        assertTrue(logs[1].startsWith("Session Replay migrateBufferToQueue failed: java.lang.NullPointerException"))
    }

    // TD-23
    @Test fun throttledThunkClearsPending() {
        val runner = throttle.ThrottledRunner(); runner.pending = true
        // The thunk records 1 and then throws. Kind 2 must let the IOException out and still clear
        // the runner's pending flag.
        assertThrows(IOException::class.java) { run(2, { add(1); throw IOException() } as () -> Any, runner) }
        assertEquals(listOf(1), calls); assertFalse(runner.pending)
    }

    // TD-24
    @Test fun replayEventBufferedOrQueued() {
        // Pointing the host at the local server makes the queue's flush post there. Exactly one
        // reply is enqueued for it.
        val server = MockWebServer().apply { enqueue(MockResponse()) }; cfg.host = server.url("/").toString()
        // With buffering and recording both on, the event is buffered first, then migrated into
        // the queue and flushed.
        val ig = ReplayIntegration(cfg); ig.state().buffering = true; ig.recording = true
        val h = cfg.queueFactory.create(cfg, app.push.PushSubscriptionApi(cfg), app.push.Endpoint.SNAPSHOT, File(ctx.cacheDir, "q").path, Executors.newSingleThreadScheduledExecutor()) as StageHolder
        h.quinary = ReplayState(ig); val event = BrimeLioEvent("ev", "d1")
        h.add(event) // the flush runs through the queue's own executor, which the migration waits for
        // Waits up to nine seconds for the flush. A null result means nothing was sent, and the !!
        // then throws.
        val request = server.takeRequest(9, TimeUnit.SECONDS)!!
        assertEquals("/s", request.path); assertTrue(request.body.readUtf8().contains("\"distinct_id\":\"d1\""))
        // Blocks until an empty task on the integration's executor completes, giving queued
        // migration work time to log before logs is read.
        ig.executorLazy.value.submit {}.get(); server.shutdown()
        assertEquals(listOf("Buffered replay event 'ev'. Buffer depth: 1", "Migrated 1/1 buffered replay events to replay queue."), logs)
        ig.state().buffering = true; ig.recording = false
        // Writing the buffer at this path fails with FileNotFoundException, which kind 3 logs as
        // the third line instead of throwing.
        h.quaternary = ReplayBuffer(File(ctx.cacheDir, "no"), cfg); run(3, h, event)
        assertTrue(logs[2].startsWith("Could not write replay buffer file: java.io.FileNotFoundException"))
        // Three more runs vary buffering, recording and the state holder. After them, the queue
        // sink must hold exactly two entries.
        ig.state().buffering = false; run(3, h, event); ig.recording = true; run(3, h, event)
        h.quinary = null; run(3, h, event); assertEquals(2, (h.secondary as app.push.QueueSink).size())
    }

    // TD-25
    @Test fun delegateResultForwardedUnlessUnmet() {
        // The direct Executor runs submitted work on the calling thread, so futures finish inside
        // the run.
        val p = WorkerParameters(UUID.randomUUID(), Data(emptyMap()), Executor { it.run() }, l5.d0_2())
        val inner = u5.j_2(); val w = ConstraintTrackingWorker(ctx, p)
        // The delegate's value is set after the run and still reaches the worker's result, so kind
        // 4 links the two instead of copying a value once.
        run(4, w, inner); inner.set("done"); assertEquals("done", w.y.get())
        val unmet = ConstraintTrackingWorker(ctx, p); unmet.x = true
        // The second worker is changed before the run and ends with a RetryResult instead of the
        // delegate's value.
        run(4, unmet, inner); assertTrue(unmet.y.a is shared.RetryResult)
    }

    // TD-26
    @Test fun pendingRequestRescheduled() {
        val d = dispatch.TaskDispatcher(Executor { it.run() })
        val job = app.task.TaskRunnable(xc.SurveysCallback { add(1) }, 20)
        // With a request already pending, kind 5 runs the job, runs it again for the pending
        // request, and clears the flag, giving two calls.
        d.pending.set(true); run(5, d, job)
        assertEquals(listOf(1, 1), calls); assertFalse(d.pending.get())
        // With nothing pending, the job runs exactly once more.
        run(5, d, job); assertEquals(3, calls.size)
    }

    // TD-27
    @Test fun playbackInfoAppliedOnLastAck() {
        val core = object : player.PlayerCore() {
            override fun updatePlaybackInfo(i: player.PlaybackSnapshot, r: Int, d: Boolean, dr: Int, pos: Long, x: Int, rep: Boolean) =
                add(listOf(i, r, d, dr, pos, x, rep))
        }
        // Three acknowledgements are outstanding. One holder is present, so applying the snapshot
        // touches a single holder.
        core.pendingAcks = 3; core.index = 2; core.holders.add(player.HolderSnapshot())
        core.playbackInfo.periodId = source.PeriodId(); core.playbackInfo.timeline = media.MediaTimeline()
        val child = media.MediaTimeline(); val info = player.PlaybackSnapshot()
        // In the playlist timeline, period p2 sits 500,000 microseconds from the start of the
        // child timeline.
        info.timeline = player.PlaylistTimeline(child).apply { periodOffsetsUs["p2"] = 500_000L }
        info.discontinuityStartUs = 2_000_000L; info.periodId = source.PeriodId().apply { periodUid = "p2" }
        fun update(acks: Int) = updates.PlaybackInfoUpdate().apply { ackCount = acks; hasDiscontinuity = acks == 1; discontinuityReason = 4; this.info = info }
        // An update carrying 2 acknowledgements lowers the pending count from 3 to 1 and applies
        // nothing yet.
        run(7, core, update(2)); assertEquals(1, core.pendingAcks); assertTrue(calls.isEmpty())
        // The update with the last acknowledgement applies the snapshot: the holder takes the
        // child timeline and the pending discontinuity is cleared.
        run(7, core, update(1)); assertSame(child, core.holders[0].timeline); assertFalse(core.hasPendingDiscontinuity)
        // The position 2,500,000 is the discontinuity start of 2,000,000 plus p2's offset of
        // 500,000. The reason, 4, passes through unchanged.
        assertEquals(listOf(listOf(info, 1, true, 4, 2_500_000L, 2, false)), calls)
        // A second holder with one acknowledgement pending makes the next apply throw
        // IllegalStateException.
        core.holders.add(player.HolderSnapshot()); core.pendingAcks = 1
        assertThrows(IllegalStateException::class.java) { run(7, core, update(1)) }
    }

    // TD-28
    @Test fun userIdSanitizedThenWritten() {
        // Overriding writeUserId records the session and the id instead of writing a file.
        val store = object : persistence.MetadataStore(ctx.filesDir) { override fun writeUserId(s: String, u: String?) = add("$s:$u") }
        val meta = metadata.UserMetadata("s1", store, workers.Workers(com.google.common.util.concurrent.MoreExecutors.newDirectExecutorService()))
        meta.userId.set("a", false)
        val reporter = crash.CrashReporter(); reporter.controller.metadata = meta
        // Surrounding spaces are trimmed, so both runs give "b". Only the first changes the stored
        // value, so exactly one write happens and the mark ends cleared.
        run(9, reporter, " b "); run(9, reporter, "b")
        assertEquals(listOf("s1:b"), calls); assertFalse(meta.userId.isMarked)
    }

    // TD-29
    @Test fun producerCompletesTask() {
        // Kind 10 completes the task with the producer's value, or fails it with the exception the
        // producer throws.
        val ok = TaskCompletionSource<Any>(); run(10, tasks.ResultProducer { 5 }, ok); assertEquals(5, ok.task.result)
        val bad = TaskCompletionSource<Any>(); run(10, tasks.ResultProducer { throw IOException("x") }, bad)
        assertTrue(bad.task.exception is IOException)
    }

    // TD-30
    @Test fun overlayRenderedWhenLaidOut() {
        val overlay = views.OverlayController()
        // The view starts hidden and is laid out at 100 by 50 before the run. Kind 11 then stores
        // the properties and makes it visible.
        overlay.view = View(ctx).apply { visibility = View.GONE }
        val props = mapOf("a" to 1)
        overlay.view.layout(0, 0, 100, 50); run(11, overlay, props)
        assertSame(props, overlay.properties); assertEquals(View.VISIBLE, overlay.view.visibility)
    }

    // TD-31
    @Test fun surveyShownOverChannel() {
        val messenger = messaging.BinaryMessenger()
        // The handler receives the decoded method call and records its method name and arguments,
        // in that order.
        messenger.dartHandlers["surveys"] = messaging.MessageHandler { m, _ -> add((m as le.MethodCall).method); add(m.arguments) }
        val props = linkedMapOf<Any, Any>("id" to "s1")
        // Kind 17 sends showSurvey over the "surveys" channel, with the same properties map as the
        // arguments.
        run(17, plugin.SurveyBridge(le.r_2(messenger, "surveys")), props)
        assertEquals(listOf("showSurvey", props), calls)
    }

    // TD-32
    @Test fun bytesHandedToCallback() {
        // The callback receives the same array instance, not a copy.
        val bytes = byteArrayOf(1, 2); run(18, plugin.BytesHandler { add(it) }, bytes); assertSame(bytes, calls.single())
    }

    // TD-33
    @Test fun forwardingKinds() {
        // The service's executor is static, so the original is saved and restored around the swap
        // to keep it from leaking into other tests.
        val saved = FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor
        FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor =
            object : FlutterFirebaseMessagingBackgroundExecutor() { override fun k(i: Intent, l: CountDownLatch?) = add(i) }
        val intent = Intent("x"); run(0, intent, CountDownLatch(1))
        FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor = saved
        run(6, fonts.FontCallback { add(it) }, Typeface.DEFAULT)
        // Kind 8 stores false under the given key.
        val keys = crash.KeyStore(); run(8, keys, "k"); assertEquals(false, keys.values["k"])
        val reporter = object : metrics.MetricsReporter() { override fun report(e: Any?) = add(e) }
        // Kinds 12 to 16 each pass their second argument to report. Only kind 12 gets a real
        // event, and the others pass null.
        val e = TrackChangeEvent.Builder(1).build(); for (k in 12..16) run(k, reporter, if (k == 12) e else null)
        assertEquals(listOf(intent, Typeface.DEFAULT, e, null, null, null, null), calls)
    }
}
