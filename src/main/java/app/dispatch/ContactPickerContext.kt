package app.dispatch

import android.content.Context
import messaging.ResultSink

/** The contact picker plugin's side of one pick: where it runs and how it answers Dart. */
class ContactPickerContext(
    @JvmField val context: Context,
    @JvmField val requestCode: Int,
) {
    fun sendSuccess(result: ResultSink, value: Map<String, Any?>?) = result.success(value)

    fun sendError(result: ResultSink, message: String) = result.error("PERMISSION_DENIED", message, null)
}
