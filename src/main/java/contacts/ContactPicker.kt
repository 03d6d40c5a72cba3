package contacts

import android.app.Activity
import android.os.Handler
import android.os.Looper
import le.MethodCall
import messaging.ResultSink

/**
 * The contacts plugin's host: the activity it runs in and its answers on the main thread. The tree holds what the
 * plugin's calls run (background TaskRunnable kinds 1/8/9, DispatchTask kind 5) but not how it routes a method call,
 * so [handle] answers each as not implemented.
 */
open class ContactPicker(@JvmField val activity: Activity) {
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    fun reply(result: ResultSink, value: Any?) {
        mainHandler.post { result.success(value) }
    }

    open fun handle(call: MethodCall, result: ResultSink) {
        mainHandler.post { result.notImplemented() }
    }
}
