package contacts

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.background.TaskRunnable
import java.util.concurrent.Executors
import le.MethodCall
import le.r_2
import messaging.BinaryMessenger
import messaging.ResultSink

/**
 * The contacts plugin's host: the activity it runs in, the request code of its pick or permission request, and its
 * answers on the main thread. Attached to the engine, it takes Dart's calls on [CHANNEL] and runs each off the main
 * thread (background TaskRunnable kind 9). [handle] does not route them yet, so it answers each as not implemented.
 */
open class ContactPicker(@JvmField val activity: Activity) {
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    private val executor = Executors.newSingleThreadExecutor()
    @JvmField var requestCode = 0

    val context: Context get() = activity

    fun onAttachedToEngine(messenger: BinaryMessenger) {
        r_2(messenger, CHANNEL).setMethodCallHandler { call, result -> executor.execute(TaskRunnable(this, call, result, 9)) }
    }

    fun reply(result: ResultSink, value: Any?) {
        mainHandler.post { result.success(value) }
    }

    fun sendError(result: ResultSink, message: String) {
        mainHandler.post { result.error("PERMISSION_DENIED", message, null) }
    }

    open fun handle(call: MethodCall, result: ResultSink) {
        mainHandler.post { result.notImplemented() }
    }

    companion object {
        /** Named after the plugin's error code (flutter_contacts_error). */
        const val CHANNEL = "flutter_contacts"
    }
}
