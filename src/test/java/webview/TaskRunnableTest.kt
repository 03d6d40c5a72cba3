/*
 * TaskRunnable takes several argument shapes. Each test builds one shape, runs it, and checks the
 * calls it makes, through calls or the log.
 */
package webview

import android.content.ContextWrapper
import android.util.Log
import android.view.View
import ab.c_2
import bb.q2_2
import io.sentry.android.replay.screenshot.PixelCopyStrategy
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import tracing.*
import tracking.TrackingEventParams

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    private val calls = mutableListOf<Any?>()

    @Test
    fun appliesAndRefillsTracingParams() { // WV-4
        val params = object : TrackingEventParams {
            override fun apply(base: TracingEventBase) { calls.add("apply") }
            override fun reset() { calls.add("reset") }
            override fun clear() { calls.add("clear") }
            override fun update(value: Any?) { calls.add(value) }
        }
        val event = TracingEvent().apply { enabled = true }
        // Each run builds a new TaskRunnable over the same event, so only the event's params and
        // enabled flag change between runs.
        val run = { TaskRunnable(event, TracingEventBase(), true, EventData().apply { value = "v" }).run() }
        run()
        // No params are set, so nothing is applied.
        assertEquals(emptyList<Any>(), calls)
        event.params = params
        run()
        event.enabled = false
        run()
        // Run two, enabled, gives apply, reset, clear, then update with the data's "v". Run three,
        // disabled, gives apply alone.
        assertEquals(listOf("apply", "reset", "clear", "v", "apply"), calls)
    }

    @Test
    fun registersMediaMetricsListener() { // WV-5
        val app = RuntimeEnvironment.getApplication()
        val player = y1.b0_2(null, app).apply { t = z1.e_2() }
        val playerId = z1.i_2()
        // Every system service is null here, so the media metrics service is unavailable.
        val noMetrics = object : ContextWrapper(app) { override fun getSystemService(name: String) = null }
        TaskRunnable(noMetrics, true, player, playerId).run()
        assertEquals(listOf("MediaMetricsService unavailable."), ShadowLog.getLogsForTag("ExoPlayerImpl").map { it.msg })
        assertNull(playerId.b.logSessionId)
        // With false, the log session id is set but no listener is added; the true run below adds
        // one.
        TaskRunnable(app, false, player, playerId).run()
        assertEquals(0, player.t.f.added.size)
        assertNotNull(playerId.b.logSessionId)
        TaskRunnable(app, true, player, playerId).run()
        assertEquals(1, player.t.f.added.size)
    }

    @Test
    fun diskWorkerPersistsNonFatalEvent() { // WV-6
        val event = q2_2()
        val run = { TaskRunnable(4, ya.a0_2 { e, id, nonFatal -> calls.add(listOf(e, id, nonFatal)) }, event, c_2("s1"), true).run() }
        run()
        // Nothing is logged until the tag is loggable at DEBUG. Both runs still reach the
        // persister with the same event, session id and true.
        assertEquals(emptyList<Any>(), ShadowLog.getLogsForTag("FirebaseCrashlytics"))
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.DEBUG)
        run()
        assertEquals(listOf(listOf(event, "s1", true), listOf(event, "s1", true)), calls)
        assertEquals(listOf("disk worker: log non-fatal event to persistence"), ShadowLog.getLogsForTag("FirebaseCrashlytics").map { it.msg })
    }

    @Test
    fun forwardsPixelCopyMask() { // WV-7
        val strategy = object : PixelCopyStrategy() {
            override fun mask(view: View, node: ViewHierarchyNode, flag: Boolean) { calls.add(listOf(view, node, flag)) }
        }
        val view = View(RuntimeEnvironment.getApplication())
        val node = ViewHierarchyNode()
        // Kind 2 passes view, node and flag to mask as given.
        TaskRunnable(2, strategy, view, node, true).run()
        assertEquals(listOf(listOf(view, node, true)), calls)
    }
}
