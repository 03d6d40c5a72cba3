package co.galnenix

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import le.MethodCall
import messaging.MessageHandler
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
        for ((method, arguments) in listOf("setPipEnabled" to true, "setPipAllowed" to true)) {
            messenger.handlers[MainActivity.PIP_CHANNEL]!!.handleWebStorageCall(MethodCall(method, arguments)) {
                println("Dart side called $method($arguments) -> $it")
            }
        }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://galnenix/item/1")))
        controller.userLeaving()
        println("Home pressed: in picture-in-picture = ${activity.isInPictureInPictureMode}")
        shadowOf(Looper.getMainLooper()).idle()
        controller.pause().stop().destroy()
    }
}
