/*
 * Drives MainActivity under Robolectric while playing the Dart side of its method channels. start
 * sets the PiP system feature, swaps in a proxy activity-client controller that records each PiP
 * params push, builds the activity, and installs Dart-side handlers that collect deep-link and PiP
 * calls. dartCalls sends calls in the other direction on the PiP channel. Because pushedParams is
 * a field and some tests call start twice, pushes from both activities accumulate unless a test
 * clears the list.
 */
package co.galnenix

import android.app.ActivityClient
import android.app.Dialog
import android.app.IActivityClientController
import android.app.PictureInPictureParams
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Looper
import android.util.Rational
import android.view.MotionEvent
import app.push.SessionTracker
import java.util.concurrent.TimeUnit
import le.MethodCall
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import support.WindowCallbacks
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Every PictureInPictureParams the activity sends to the system, in order, across all start
     * calls within one test.
     */
    private val pushedParams = mutableListOf<PictureInPictureParams>()
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    /** Starts the app with or without the PiP feature; the Dart side records what arrives on the app's channels. */
    private fun start(pipFeature: Boolean = true): List<MethodCall> {
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, pipFeature)
        // Records setPictureInPictureParams, which reaches the system through the activity client.
        val system = ActivityClient.setActivityClientController(null)
        // The params are the second argument of setPictureInPictureParams as the proxy receives
        // them.
        ActivityClient.setActivityClientController(Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(IActivityClientController::class.java)) { _, m, args ->
            if (m.name == "setPictureInPictureParams") pushedParams += args[1] as PictureInPictureParams
            // With no controller to forward to, boolean methods answer false, because a proxy
            // returning null for a primitive boolean would throw on unboxing.
            system?.let { m.invoke(it, *(args ?: arrayOf())) } ?: if (m.returnType == Boolean::class.java) false else null
        } as IActivityClientController)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val got = mutableListOf<MethodCall>()
        val messenger = activity.flutterEngine!!.binaryMessenger
        // Replacing the Dart handlers on both channels sends the activity's outgoing calls into
        // got instead of to any Dart code.
        for (channel in listOf(MainActivity.DEEP_LINK_CHANNEL, MainActivity.PIP_CHANNEL)) {
            messenger.dartHandlers[channel] = messaging.MessageHandler { message, _ -> got += message as MethodCall }
        }
        return got
    }

    /** The Dart side calls a method on the app's PiP channel and returns the app's reply. */
    private fun dartCalls(method: String, arguments: Any?): Any? {
        // The "no reply" sentinel tells a missing reply apart from a reply of null, which the
        // setAspectRatio and unknown-method checks rely on.
        var answer: Any? = "no reply"
        activity.flutterEngine!!.binaryMessenger.handlers[MainActivity.PIP_CHANNEL]!!
            .handleWebStorageCall(MethodCall(method, arguments)) { answer = it }
        return answer
    }

    /**
     * Both flags must be set before canEnterPip can be true.
     */
    private fun allowPip() {
        dartCalls("setPipEnabled", true)
        dartCalls("setPipAllowed", true)
    }

    // The plugins' start: the registrant attaches the webview, SDK and contacts plugins to the engine's messenger
    @Test
    fun startAttachesThePlugins() {
        start()
        val engine = activity.flutterEngine!!
        // Plugin order matters, because index 1 is checked against the registry's shared handlers
        // below and the contacts picker is read by index elsewhere.
        assertEquals(listOf(webview.WebViewPlugin::class.java, plugin.PluginRegistry::class.java, contacts.ContactPicker::class.java),
            engine.plugins.map { it.javaClass })
        assertTrue(engine.binaryMessenger.handlers.keys.containsAll(listOf(plugin.PluginRegistry.CHANNEL, contacts.ContactPicker.CHANNEL,
            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_defaultConstructor")))
        assertTrue(plugin.PluginRegistry.handlers.contains(engine.plugins[1]))
    }

    // Touches in the running app (PUSH-38, PUSH-42, PUSH-43): after Dart's setup the open window and a later one are
    // hooked; a touch refreshes the session and reaches /s on Dart's flush; optOut unhooks the window
    @Test
    fun touchesReachTheSessionAndTheReplay() {
        start()
        // With fail-fast set, every request gets "{}" immediately instead of waiting on an empty
        // response queue.
        val server = MockWebServer().apply { (dispatcher as QueueDispatcher).setFailFast(MockResponse().setBody("{}")) }
        fun dart(method: String, arguments: Any? = null) {
            var answered = false
            activity.flutterEngine!!.binaryMessenger.handlers[plugin.PluginRegistry.CHANNEL]!!
                .handleWebStorageCall(MethodCall(method, arguments)) { answered = true }
            // SDK replies arrive through the main looper, so the test idles it until the reply
            // comes and keeps each step strictly ordered.
            while (!answered) shadowOf(Looper.getMainLooper()).idle()
        }
        dart("setup", mapOf("projectToken" to "tok", "host" to server.url("/").toString()))
        // Zeroing the timestamp makes the greater-than-zero check prove that the touch below
        // refreshed it.
        SessionTracker.lastEventMillis = 0
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30f, 40f, 0))
        assertTrue(SessionTracker.lastEventMillis > 0)
        val dialog = Dialog(activity).apply { show() }
        // A window opened after setup is hooked as well, with two interceptors on it.
        assertEquals(2, WindowCallbacks.callbacksOf(dialog.window!!).touchInterceptors.size)
        dart("flush")
        // Requests are taken until one hits /s; if a 5-second wait yields nothing, the sequence
        // ends and first throws.
        val sent = generateSequence { server.takeRequest(5, TimeUnit.SECONDS) }.first { it.path == "/s" }.body.readUtf8()
        // Action 0 is ACTION_DOWN, and 30.0 and 40.0 match the coordinates of the touch dispatched
        // above.
        assertTrue(Regex("\"event\":\"touch\"[^}]+\"action\":0,\"x\":30.0,\"y\":40.0").containsMatchIn(sent))
        dart("optOut")
        assertTrue(WindowCallbacks.callbacksOf(activity.window).touchInterceptors.isEmpty())
        dart("close")
        server.shutdown()
    }

    // UI-1
    @Test
    fun deepLinkIsKeptAndForwardedToDart() {
        val got = start()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("app://p/1"))
        controller.newIntent(link)
        assertSame(link, activity.intent)
        assertEquals("app://p/1", activity.lastDeepLink)
        assertEquals(listOf("onDeepLink" to "app://p/1"), got.map { it.method to it.arguments })
        // A non-VIEW intent clears lastDeepLink and sends nothing to Dart, so got keeps its single
        // call.
        controller.newIntent(Intent(Intent.ACTION_MAIN))
        assertNull(activity.lastDeepLink)
        assertEquals(1, got.size)
    }

    // UI-2
    @Test
    fun pipNeedsBothFlagsTheFeatureAndNoMultiWindow() {
        start()
        dartCalls("setPipEnabled", true)
        assertFalse(activity.canEnterPip())
        allowPip()
        assertTrue(activity.canEnterPip())
        // Even with both flags and the feature, multi-window mode blocks PiP.
        shadowOf(activity).setInMultiWindowMode(true)
        assertFalse(activity.canEnterPip())
        // A fresh activity without the system feature cannot enter PiP, even with both flags set.
        start(pipFeature = false)
        allowPip()
        assertFalse(activity.canEnterPip())
    }

    // UI-3, and the start code re-pushing params when a PiP input changes
    @Test
    fun pipParamsFollowAspectRatioAndCanEnterPip() {
        start()
        // A reply of null, rather than the sentinel, shows that setAspectRatio is answered.
        assertEquals(null, dartCalls("setAspectRatio", listOf(4, 3)))
        allowPip()
        assertEquals(Rational(4, 3), activity.buildPipParams().aspectRatio)
        assertTrue(activity.buildPipParams().isAutoEnterEnabled)
        assertTrue(pushedParams.last().isAutoEnterEnabled)
        dartCalls("setPipAllowed", false)
        assertFalse(activity.buildPipParams().isAutoEnterEnabled)
        // Four pushes: setAspectRatio, setPipEnabled, setPipAllowed true and setPipAllowed false
        // each re-push params.
        assertEquals(4, pushedParams.size)
        // An unknown method still gets a reply, and that reply is null.
        assertNull(dartCalls("unknown", null))
    }

    // UI-4
    @Test
    fun homeEntersPipOnlyWhenEnabled() {
        start()
        // Leaving before PiP is allowed keeps the activity out of PiP; the same call enters PiP
        // once both flags are set.
        controller.userLeaving()
        assertFalse(activity.isInPictureInPictureMode)
        allowPip()
        controller.userLeaving()
        assertTrue(activity.isInPictureInPictureMode)
    }

    // UI-5
    @Test
    fun multiWindowChangeRepushesParamsOnlyWithTheFeature() {
        start()
        activity.onMultiWindowModeChanged(true, Configuration())
        // With the feature, a multi-window change pushes params exactly once.
        assertEquals(1, pushedParams.size)
        start(pipFeature = false)
        // The list still holds pushes from the first activity, so it is cleared before checking
        // the featureless one.
        pushedParams.clear()
        activity.onMultiWindowModeChanged(true, Configuration())
        assertTrue(pushedParams.isEmpty())
    }

    // UI-6
    @Test
    fun pipModeChangeIsRememberedAndReported() {
        val got = start()
        activity.onPictureInPictureModeChanged(true, Configuration())
        assertTrue(activity.wasInPictureInPicture)
        activity.onPictureInPictureModeChanged(false, Configuration())
        // The flag stays set after leaving PiP, while both mode changes are reported to Dart in
        // order.
        assertTrue(activity.wasInPictureInPicture)
        assertEquals(listOf(true, false).map { mapOf("isInPictureInPictureMode" to it) }, got.map { it.arguments })
        assertTrue(got.all { it.method == "onPictureInPictureModeChanged" })
    }

    // UI-7
    @Test
    fun resumeOutOfPipForgetsTheFlag() {
        val got = start()
        activity.wasInPictureInPicture = true
        // Resuming clears the flag without sending anything to Dart.
        controller.pause().resume()
        assertFalse(activity.wasInPictureInPicture)
        assertTrue(got.isEmpty())
    }

    // UI-8
    @Test
    fun stopAfterPipReportsCloseOnceButNotForAConfigurationChange() {
        val got = start()
        // The test sets Activity's private field directly so that the stop below counts as
        // happening during a configuration change.
        val changing = android.app.Activity::class.java.getDeclaredField("mChangingConfigurations")
        changing.isAccessible = true
        activity.wasInPictureInPicture = true
        changing.setBoolean(activity, true)
        controller.pause().stop()
        // A stop during a configuration change reports nothing and keeps the flag for the
        // recreated activity.
        assertTrue(got.isEmpty())
        changing.setBoolean(activity, false)
        controller.restart()
        controller.stop()
        // A genuine stop after PiP reports onPictureInPictureClosed and clears the flag, so the
        // next stop below reports nothing.
        assertEquals(listOf("onPictureInPictureClosed"), got.map { it.method })
        assertFalse(activity.wasInPictureInPicture)
        controller.restart()
        controller.stop()
        assertEquals(1, got.size)
    }

    /**
     * Registers a fake activity in package name with a VIEW filter for http and https, limited to
     * hosts when any are given, at the given priority.
     */
    private fun browser(name: String, vararg hosts: String, priority: Int = 0) = ComponentName(name, "$name.Main").also {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.addActivityIfNotPresent(it)
        pm.addIntentFilterForActivity(it, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
            hosts.forEach { host -> addDataAuthority(host, null) }
            this.priority = priority
        })
    }

    private fun launched() = shadowOf(activity).nextStartedActivity

    // UI-9 (Robolectric resolves the first candidate as the default browser)
    @Test
    fun openInExternalBrowserPicksAGenericBrowser() {
        start()
        // A null URL, a non-http scheme and an https URL with an empty host are all refused with
        // false.
        for (url in listOf(null, "ftp://a", "https:///p")) assertEquals(false, dartCalls("openInExternalBrowser", url))
        // With no browser installed, the call returns false.
        assertFalse(activity.openInExternalBrowser("https://a.com/x"))
        // A handler limited to a.com is not a generic browser, so b.one is the one launched.
        browser("host.only", "a.com")
        browser("b.one")
        assertTrue(activity.openInExternalBrowser("https://a.com/x"))
        assertEquals(listOf("b.one", "https://a.com/x"), launched().let { listOf(it.component!!.packageName, it.dataString) })
        browser("b.two")
        assertEquals(true, dartCalls("openInExternalBrowser", "https://a.com/y"))
        // Adding b.two leaves b.one as the pick.
        assertEquals("b.one", launched().component!!.packageName)
        // The app itself as the default is no candidate, so two browsers are offered in a chooser.
        browser(activity.packageName, priority = 1)
        assertTrue(activity.openInExternalBrowser("https://a.com/z"))
        val chooser = launched()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val offered = listOf(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!) +
            chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }
        // The chooser's main intent plus its initial intents offer exactly the two generic
        // browsers, each for the same URL.
        assertEquals(listOf("b.one", "b.two"), offered.map { it.component!!.packageName })
        assertTrue(offered.all { it.dataString == "https://a.com/z" })
    }
}
