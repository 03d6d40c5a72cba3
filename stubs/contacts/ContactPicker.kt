// Stand-in for the flutter_contacts plugin host: the activity it runs in, answers on the main thread; its contact
// operations are not here, so handle() answers each call as not implemented.
package contacts

import android.app.Activity
import android.os.Handler
import android.os.Looper
import le.MethodCall
import messaging.ResultSink

open class ContactPicker(@JvmField val activity: Activity) {
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    fun reply(result: ResultSink, value: Any?) {
        mainHandler.post { result.success(value) }
    }

    open fun handle(call: MethodCall, result: ResultSink) {
        mainHandler.post { result.notImplemented() }
    }
}
