/*
 * Converts a WebView value callback into a successful Result delivered to a Kotlin function,
 * typing the value as Boolean for kind 0 and String otherwise.
 */
package webview

import android.webkit.ValueCallback

import kotlin.jvm.functions.Function1

/** Forwards a received value to [callback] as a successful result; [kind] selects the value type. */
class ValueCallbackAdapter(
    @JvmField val kind: Int,
    @JvmField val callback: Function1<Any?, Any?>,
) : ValueCallback<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onReceiveValue(received: Any?) {
        // The callback must be a ResultFunction, or this cast throws before any kind is checked.
        val resultFunction = this.callback as ResultFunction
        when (this.kind) {
            0 -> {
                // A null value is delivered as Result.success(null), never as a failure.
                val value = received as Boolean?
                val callback = resultFunction as Function1<Result<Boolean?>, Unit>
                callback.invoke(Result.success(value))
            }
            else -> {
                val value = received as String?
                val callback = resultFunction as Function1<Result<String?>, Unit>
                callback.invoke(Result.success(value))
            }
        }

    }

}
