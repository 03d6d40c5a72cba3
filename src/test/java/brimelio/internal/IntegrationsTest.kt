/*
 * Checks the push and touch integrations under Robolectric against one real activity window. Every
 * integration shares a config whose logger appends to logs, so assertions on logs see only
 * messages from the current test. Interceptors are read from the activity window's callbacks, and
 * root-view listeners from the spy held by RootViews. After each test, clear uninstalls the touch
 * integration, so every test starts with an unhooked window.
 */
package brimelio.internal

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import app.config.ReplayContext
import app.push.Clock
import app.push.SessionTracker
import app.push.Logger
import hooks.RootViewSpy
import hooks.TouchDispatcher
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import replay.ReplayIntegration
import support.WindowCallbacks
import windows.DispatchResult
import windows.RootViews

@RunWith(RobolectricTestRunner::class)
class IntegrationsTest {
    private val logs = mutableListOf<String>()
    /**
     * Each logged message lands in logs, which lets tests confirm that a background job or a
     * failing interceptor reported something.
     */
    private val config = ReplayContext("phc").apply { logger = Logger { logs.add(it) } }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val decor = activity.window.decorView
    /**
     * The cast assumes RootViews.spy is a RootViewSpy in tests; otherwise construction throws
     * before any test runs.
     */
    private val spy = RootViews.spy.value as RootViewSpy
    private val touch = BrimeLioTouchActivityIntegration(config)
    /**
     * The list is looked up again on every call, so each assertion sees the window's current
     * interceptors rather than an earlier copy.
     */
    private fun interceptors() = WindowCallbacks.callbacksOf(activity.window).touchInterceptors

    /**
     * JUnit runs this after every test, failing ones included, so one test's interceptor never
     * reaches the next.
     */
    @After
    fun clear() = touch.uninstall()

    @Test // PUSH-35, PUSH-36
    fun pushIntegrationInstallsOncePerProcess() {
        val push = BrimeLioPushIntegration(config)
        push.install(sc.SdkCore.INSTANCE)
        assertTrue(push.active && BrimeLioPushIntegration.installed.get())
        assertSame(sc.SdkCore.INSTANCE, push.config)
        // The test blocks on an empty task before reading logs and relies on this to let the job
        // queued by install run first.
        push.executor.submit {}.get()
        assertTrue(logs.isNotEmpty()) // the push-token job ran and reported
        val other = BrimeLioPushIntegration(config)
        // The first instance still holds the process-wide installed flag, so this second install
        // leaves other inactive.
        other.install(sc.SdkCore.INSTANCE)
        assertFalse(other.active)
        push.uninstall()
        assertNull(push.config)
        assertFalse(push.active || BrimeLioPushIntegration.installed.get())
        // Uninstalling push cleared the flag, so the same rejected instance can now install.
        other.install(sc.SdkCore.INSTANCE)
        assertTrue(other.active)
        other.uninstall()
    }

    @Test // PUSH-38, PUSH-39
    fun touchIntegrationHooksRootWindows() {
        touch.install(sc.SdkCore.INSTANCE) // the activity's window is open
        // A repeated install must leave exactly one interceptor, as the single-element list below
        // asserts.
        touch.install(sc.SdkCore.INSTANCE)
        assertEquals(listOf<Any>(touch.touchInterceptor), interceptors())
        assertTrue(spy.listeners.contains(touch.rootViewListener))
        touch.uninstall()
        assertTrue(interceptors().isEmpty())
        assertFalse(spy.listeners.contains(touch.rootViewListener) || touch.active)
    }

    @Test // PUSH-40, PUSH-41
    fun rootViewChangesHookWindows() {
        // The decor is reported twice and a detached View once, yet only one interceptor results:
        // repeats and non-window views add nothing.
        val listener = RootViewListener(touch, 0)
        listener.onRootViewChanged(decor, true)
        listener.onRootViewChanged(decor, true)
        listener.onRootViewChanged(View(activity), true)
        assertEquals(listOf<Any>(touch.touchInterceptor), interceptors())
        listener.onRootViewChanged(decor, false)
        assertTrue(interceptors().isEmpty())
        val replay = ReplayIntegration(config)
        // The same listener class, bound to a replay integration and 1, installs that
        // integration's own interceptor instead.
        RootViewListener(replay, 1).onRootViewChanged(decor, true)
        assertEquals(listOf<Any>(replay.touchInterceptor), interceptors())
    }

    @Test // PUSH-42, PUSH-43 (a touch on the running app's window: MainActivityTest)
    fun touchInterceptorsReturnTheDispatchResult() {
        val ev = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        // The last event is at 1000 and the clock reads 2000; after one intercepted touch the
        // timestamp is 2000, so a touch refreshes the session from the clock.
        SessionTracker.sessionId = java.util.UUID.randomUUID()
        SessionTracker.lastEventMillis = 1_000
        SessionTracker.clock = Clock { 2_000 }
        assertSame(DispatchResult.CONSUMED, TouchEventInterceptor(touch, 0).intercept(ev, TouchDispatcher { DispatchResult.CONSUMED }))
        assertEquals(2_000, SessionTracker.lastEventMillis)
        val ran = app.push.DirectExecutor()
        // A direct executor with a ran list replaces the replay's executor, so any submitted work
        // would show up in ran immediately.
        val replay = ReplayIntegration(config).apply { executorLazy = lazy { ran } }
        val recorder = TouchEventInterceptor(replay, 1)
        assertSame(DispatchResult.NOT_CONSUMED, recorder.intercept(ev, TouchDispatcher { DispatchResult.NOT_CONSUMED }))
        assertTrue(ran.ran.isEmpty()) // not recording
        val boom = IllegalStateException("boom")
        // The dispatcher's exception comes back as the same object, and exactly one log line names
        // the event and the error.
        assertSame(boom, assertThrows(IllegalStateException::class.java) { recorder.intercept(ev, TouchDispatcher { throw boom }) })
        assertEquals("TouchEventInterceptor $ev failed: $boom.", logs.single())
    }
}
