/*
 * Robolectric tests for TaskRunnable, which takes a payload and an Int kind (or a target and a
 * message) and runs the matching branch when run is called. Each test builds one payload and runs
 * it under one kind. It then checks the effect through the calls list, Robolectric shadows, or the
 * logcat lines captured by ShadowLog. The same kind, such as 99, is run with different payloads,
 * and each payload leads to its own observable effect.
 */
package app.task

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.*
import android.os.*
import android.telephony.TelephonyManager
import androidx.work.*
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.replay.queue.StageHolder
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File
import java.util.UUID
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val calls = ArrayList<Any?>()
    // run builds a TaskRunnable for one kind and runs it on the test thread.
    private fun run(payload: Any, kind: Int) = TaskRunnable(payload, kind).run()
    // logged returns the messages that ShadowLog captured under one tag.
    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }
    private fun add(x: Any?) { calls.add(x) }

    // TD-1
    @Test fun drainsUntilDone() {
        val t = PendingWork(); t.entries.add(kd.d_2 { add(1); t.outcome = "done" }); t.entries.add(kd.d_2 { add(2) })
        // Kind 0 runs entries in order and stops once outcome is set, leaving the unrun second
        // entry in the list.
        run(t, 0); assertEquals(listOf(1), calls); assertEquals(1, t.entries.size)
    }

    // TD-2
    @Test fun cancelledFutureCancelsJob() {
        val w = object : CoroutineWorker(ctx, params(emptyMap())) { override fun d() = f }
        // Kind 3 links the future f to the job e: running alone leaves e active, and cancelling f
        // then cancels e.
        run(w, 3); assertFalse(w.e.cancelled)
        w.f.cancel(true); assertTrue(w.e.cancelled)
    }

    // TD-5
    @Test fun connectivityCheckRepliesCapabilities() {
        val cm = ctx.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(TRANSPORT_WIFI); shadowOf(caps).addCapability(NET_CAPABILITY_INTERNET)
        // The active network reports Wi-Fi with internet capability, so kind 9 replies once with
        // the list wifi.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        run(td.a_2(td.a_2.Connectivity(cm), object : le.h_2 {
            override fun success(r: Any?) = add(r)
            override fun error(c: String, m: String?, d: Any?) {}
            override fun notImplemented() {}
        }), 9)
        assertEquals(listOf(listOf("wifi")), calls)
    }

    // TD-6 (the report passes bytes, elapsed ms, estimate, as given)
    @Test fun networkTypeChangeResetsBandwidth() {
        val impl = object : s2.f_2(ctx, false) { override fun b(bytes: Long, ms: Int, est: Long) = add("$bytes $ms $est") }
        // i is set to 700 and h to 2500 ms before now. Both values reach the report unchanged.
        impl.g = 1; impl.h = SystemClock.elapsedRealtime() - 2500; impl.i = 700; impl.j = 9; impl.k = 9; impl.f.c = 4
        val observer = u1.o_2.Observer(); observer.type = 5
        val entry = u1.o_2(s2.e_2(impl), observer)
        run(entry, 10)
        // Kind 10 stores the observer's type 5 in n, US in o and impl.a(5) in l, then calls b with
        // 700, 2500 and l.
        assertEquals(listOf(5, "US", impl.a(5), "700 2500 ${impl.l}"), listOf(impl.n, impl.o, impl.l, calls[0]))
        assertEquals(SystemClock.elapsedRealtime(), impl.h)
        // After reporting, h restarts at the current time and the five values reset to 0, 0, 0, -1
        // and 0.
        assertEquals("[0, 0, 0, -1, 0]", listOf(impl.i, impl.j, impl.k, impl.f.c, impl.f.d).toString())
    }

    // TD-3, TD-4, TD-7, TD-18, TD-19
    @Test fun smallKinds() {
        val c = r0.c_2(); c.callback = r0.CredentialCallback { add((it as l0.e_2).message) }
        val b = t0.b_2(); b.callback = c.callback
        run(c, 5); run(b, 8)
        val text = "Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."
        // Kinds 5 and 8 pass the same failure text to the shared callback.
        assertEquals(listOf(text, text), calls); calls.clear()
        val m = s1.a_2.Manager()
        val receiver = s1.a_2(s1.a_2.Listener(object : y1.i0_2() { override fun P(r: Int, p: Boolean) = add(r to p) }), m)
        // The first run adds 3 with false. The second run, after m.a is set, adds nothing.
        run(receiver, 7); m.a = true; run(receiver, 7)
        val collector = object : z1.e_2() { override fun N(t: Any?, code: Int, e: z1.c_2) = add(code to e.kind) }
        collector.f = object : z1.e_2.Listeners() { override fun d() = add("released") }
        // Kind 99 on the collector adds 1028 with 26 and then released.
        run(collector, 99)
        // Kind 12 lowers m from 3 to 2.
        val owner = u2.r_2(); owner.m = 3; run(owner, 12); assertEquals(2, owner.m)
        // Kind 1 stops the HandlerThread, so it is dead once join returns within two seconds.
        val thread = HandlerThread("t"); thread.start(); run(thread, 1); thread.join(2000); assertFalse(thread.isAlive)
        val picker = k7.PickerOptions(); picker.c = object : k7.PickerOptions() { override fun notImplemented() = add(2) }
        run(picker, 2)
        run(object : m2.c_2() { override fun y() = add(4) }, 4)
        val u = u2.c_2(); u.h = object : u2.c_2.Target() { override fun c() = add(11) }; run(u, 11)
        run(object : u2.x_2() { override fun run() = add(13) }, 13)
        // Kind 17 cancels the job.
        val job = jg.h1_2(); run(job, 17); assertTrue(job.cancelled)
        run(wc.ScreenCallback { add(18) }, 18)
        val player = y1.i0_2(); player.a0 = collector; TaskRunnable(player, 99).run()
        // The player run under kind 99 reaches the collector set in a0, which adds 1034 with 15 at
        // the end of the list.
        assertEquals(listOf(3 to false, 1028 to 26, "released", 2, 4, 11, 13, 18, 1034 to 15), calls)
    }

    // TD-8
    @Test fun carrierNameRefreshed() {
        val tm = shadowOf(ctx.getSystemService(TelephonyManager::class.java))
        val info = uc.NetworkInfo(ctx); info.refreshing.set(true)
        // Kind 14 copies the operator name into carrierName and clears refreshing.
        tm.setNetworkOperatorName("Acme"); run(info, 14); assertEquals("Acme", info.carrierName); assertFalse(info.refreshing.get())
    }

    // TD-9
    @Test fun pushTokenRequestedForProject() {
        val cfg = app.config.ReplayContext("tok"); cfg.logger = app.push.Logger { add(it) }
        val integ = brimelio.internal.BrimeLioPushIntegration(cfg)
        ka.h_2.instance = null; run(integ, 15)
        // Kind 15 logs and skips when no instance exists or when the project id is blank.
        ka.h_2.instance = ka.h_2(ka.h_2.Options(" ")); run(integ, 15)
        ka.h_2.instance = ka.h_2(ka.h_2.Options("p1"))
        val fm = FirebaseMessaging(); FirebaseMessaging.instance = fm
        // A failed token task is logged with its IOException. The three messages appear in this
        // order.
        run(integ, 15); fm.token.setException(java.io.IOException("z"))
        val skip = "skipping push token registration"
        assertEquals(listOf("Firebase is not initialized, $skip: java.lang.IllegalStateException: Default FirebaseApp is not initialized in this process..",
            "Firebase project id is missing, $skip.",
            "Failed to get Firebase push token: java.io.IOException: z."), calls)
    }

    // TD-10
    @Test fun constraintTrackingWorkerDelegates() {
        val none = ConstraintTrackingWorker(ctx, params(emptyMap())); none.d()
        // Without a delegate class name, the worker's result is an l5.l_2 and the missing delegate
        // is logged.
        assertTrue(none.y.a is l5.l_2); assertTrue("No worker to delegate to." in logged(w5.a_2.a))
        val name = Delegate::class.java.name
        val p = params(mapOf("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME" to name))
        // The stored spec requires charging, which the tracker does not yet report as met.
        val wm = androidx.work.impl.p_2.c0(ctx); wm.d.specs[p.a.toString()] = WorkSpec(p.a.toString(), setOf("charging"))
        // With unmet constraints, the result is an l5.m_2.
        val unmet = ConstraintTrackingWorker(ctx, p); unmet.d(); assertTrue(unmet.y.a is l5.m_2)
        wm.N.met.add("charging")
        // Once charging is met, the delegate is created and logged.
        val met = ConstraintTrackingWorker(ctx, p); met.d(); assertTrue("Constraints met for delegate $name" in logged(w5.a_2.a))
        (met.L as Delegate).result.set("ok"); assertEquals("ok", met.y.get())
    }

    class Delegate(c: Context, p: WorkerParameters) : l5.p_2(c, p) {
        val result = u5.j_2()
        override fun d() = result
    }

    // The executor runs tasks inline, so worker code executes on the test thread.
    private fun params(input: Map<String, Any>) = WorkerParameters(UUID.randomUUID(), Data(input), Executor { it.run() }, l5.d0_2())

    // TD-11
    @Test fun surveyWaitsThenPresents() {
        val surveys = xc.SurveysIntegration(); val start = System.nanoTime()
        // Kind 19 blocks for at least 750 ms before marking the integration ready.
        run(surveys, 19); assertTrue(surveys.ready); assertTrue(System.nanoTime() - start >= 750_000_000L)
    }

    // TD-12
    @Test fun audioSessionIdStoredAndPosted() {
        val holder = ah.l_2(object : u1.b0_2(Handler(Looper.getMainLooper())) { override fun c(r: Runnable) = calls.add(r) })
        run(y1.b0_2(holder, ctx), 21)
        // Kind 21 stores the latest generated audio session id, one less than the next one
        // generated, and posts exactly one runnable through c.
        assertEquals(s1.e_2.s(ctx).generateAudioSessionId() - 1, holder.f); assertEquals(1, calls.size)
    }

    // TD-13
    @Test fun playerMessageDeliveredAndMarked() {
        val msg = y1.c1_2({ type, payload -> add(type to payload) }, 7, "p")
        // Delivery passes the message type and payload to the target and then marks the message
        // processed.
        TaskRunnable(y1.i0_2(), msg).run(); assertEquals(listOf(7 to "p"), calls); assertTrue(msg.processed)
        val bad = y1.c1_2({ _, _ -> throw y1.k("x") }, 1, null)
        // A y1.k thrown by the target is rethrown as the cause of a RuntimeException.
        assertTrue(assertThrows(RuntimeException::class.java) { TaskRunnable(y1.i0_2(), bad).run() }.cause is y1.k)
        // The failing message is still marked processed and the error is logged.
        assertTrue(bad.processed); assertTrue("Unexpected error delivering message on external thread." in logged("ExoPlayerImplInternal"))
    }

    // TD-14
    @Test fun topicQueuePersisted() {
        val prefs = ctx.getSharedPreferences("topics", Context.MODE_PRIVATE)
        val holder = StageHolder.fromPreferences(prefs, ScheduledThreadPoolExecutor(1))
        @Suppress("UNCHECKED_CAST") val q = holder.quaternary as java.util.ArrayDeque<String>
        q.add("S!a"); q.add("U!b"); run(holder, 24)
        // Kind 24 writes the queue as its entries, each followed by a comma.
        assertEquals("S!a,U!b,", prefs.getString("topic_operation_queue", null))
    }

    // TD-15
    @Test fun serviceTimeoutReleasesWaiter() {
        // Running kind 25 twice must leave the waiter task complete and the timeout logged.
        val owner = yb.d0_2(Intent("act")); run(owner, 25); run(owner, 25)
        assertTrue(owner.b.task.isComplete)
        assertTrue("Service took too long to process intent: act finishing." in logged("FirebaseMessaging"))
    }

    // TD-16, TD-17
    @Test fun pdfViewDisposeAndAttach() {
        val view = object : q7.g_2(ctx) {
            override fun q() { add("q"); throw IllegalStateException() }
            override fun n() = add("n")
            override fun invalidate() = add("invalidate")
        }
        // Kind 26 calls q, and the exception q throws is logged under FlutterPDFView instead of
        // escaping run.
        run(view, 26); assertTrue("dispose recycle" in logged("FlutterPDFView"))
        val owner = yd.c_2(); owner.a = view
        run(owner, 27); owner.M = true; run(owner, 27)
        // The two owner runs add n and invalidate only once between them.
        assertEquals(listOf("q", "n", "invalidate"), calls)
    }

    // TD-20, TD-21
    @Test fun appUtilsAndCorruptionHandler() {
        // isAtLeastTwo is false for 1 and true for 2.
        assertEquals(listOf(false, true), listOf(1, 2).map { AppUtils.isAtLeastTwo(it) })
        val file = File(ctx.filesDir, "c.db"); val db = SQLiteDatabase.openOrCreateDatabase(file, null)
        NoOpCorruptionHandler().onCorruption(db); db.close()
        // The handler leaves the database file in place after a reported corruption.
        assertTrue(file.exists())
    }
}
