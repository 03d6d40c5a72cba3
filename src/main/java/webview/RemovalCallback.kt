/*
 * Success does nothing, and the callback never rethrows, so a failed removal only adds one error
 * line naming the identifier.
 */
package webview

import android.util.Log

/** Completion of Dart's removeStrongReference for [identifier]: a failure is only logged. */
class RemovalCallback(@JvmField val identifier: Long, @JvmField val kind: Int) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        if (result.isFailure) {
            Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: $identifier")
        }
    }
}
