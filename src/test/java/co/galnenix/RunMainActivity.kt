/*
 * Plays one scripted session against MainActivity and prints each step instead of asserting. The
 * Dart-side handlers echo every call the activity makes on the deep-link and PiP channels. Setup,
 * captureEvent and flush then run on the SDK plugin's channel against a local server, with a touch
 * on the window just before flush, and the server's requests are printed. Finally PiP is enabled,
 * a deep link arrives, home is pressed, and the activity is torn down.
 */
package co.galnenix

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import le.MethodCall
import java.util.concurrent.TimeUnit
import messaging.MessageHandler
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import plugin.PluginRegistry

/** The app's start (README): runs MainActivity under Robolectric, plays the Dart side and prints what the app did. */
@RunWith(RobolectricTestRunner::class)
class RunMainActivity {
    @Test
    fun run() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val messenger = activity.flutterEngine!!.binaryMessenger
        for (channel in listOf(MainActivity.DEEP_LINK_CHANNEL, MainActivity.PIP_CHANNEL)) {
            messenger.dartHandlers[channel] = MessageHandler { message, _ ->
                val call = message as MethodCall
                println("Dart side got on $channel: ${call.method}(${call.arguments})")
            }
        }
        println("MainActivity running: ${activity.javaClass.name}, resumed")
        println("Plugins attached: ${activity.flutterEngine!!.plugins.joinToString { it.javaClass.name }}")
        // The Dart side plays one SDK sequence on the SDK plugin's channel against a local server.
        val server = MockWebServer().apply { (dispatcher as QueueDispatcher).setFailFast(MockResponse().setBody("{}")) }
        // Setup passes the local server's URL as host, which is where the requests printed
        // afterwards arrive.
        for ((method, arguments) in listOf("setup" to mapOf("projectToken" to "demo", "host" to server.url("/").toString()),
                "captureEvent" to mapOf("event" to "app_opened"), "flush" to null)) {
            if (method == "flush") { // one touch on the app's window before the flush
                activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30f, 40f, 0))
                println("Touched the window at (30, 40)")
            }
            var answered = false
            messenger.handlers[PluginRegistry.CHANNEL]!!.handleWebStorageCall(MethodCall(method, arguments)) {
                println("Dart side called $method($arguments) -> $it").also { answered = true }
            }
            // The reply comes through the main looper, so the script idles it until the reply
            // lands before the next call.
            while (!answered) shadowOf(Looper.getMainLooper()).idle()
        }
        // Requests are printed until a 2-second wait yields none, which ends the sequence.
        generateSequence { server.takeRequest(2, TimeUnit.SECONDS) }.forEach { println("Server got ${it.method} ${it.path}: ${it.body.readUtf8()}") }
        server.shutdown()
        // With both flags set, the userLeaving below can enter PiP.
        for ((method, arguments) in listOf("setPipEnabled" to true, "setPipAllowed" to true)) {
            messenger.handlers[MainActivity.PIP_CHANNEL]!!.handleWebStorageCall(MethodCall(method, arguments)) {
                println("Dart side called $method($arguments) -> $it")
            }
        }
        // The VIEW intent reaches the deep-link channel, where the handler above prints it.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://galnenix/item/1")))
        controller.userLeaving()
        println("Home pressed: in picture-in-picture = ${activity.isInPictureInPictureMode}")
        // Idling runs any main-thread work still posted before the lifecycle is ended.
        shadowOf(Looper.getMainLooper()).idle()
        controller.pause().stop().destroy()
    }
}
