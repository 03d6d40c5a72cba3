/*
 * Adapts a one-argument function to a given kind: kinds 0 and 3 wrap a Result in different
 * wrappers and return Unit, kind 1 negates a Boolean outcome, and kind 2 maps a null String to an
 * empty one.
 */
package webview

import bridge.BridgeResult

import kotlin.jvm.functions.Function1

/** Wraps [delegate]; [kind] selects how the argument or result is adapted. */
class MappingFunction(
    @JvmField val kind: Int,
    @JvmField val delegate: Function1<Any?, Any?>,
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (this.kind) {
            0 -> {
                val result = p1 as Result<Any?>
                delegate.invoke(ResultWrapper(result))
                Unit
            }
            1 -> {
                // Only an exact true gives false; false, null or any other value gives true.
                delegate.invoke(p1) != true
            }
            2 -> {
                delegate.invoke(p1) as String? ?: ""
            }
            else -> {
                val result = p1 as Result<Any?>
                delegate.invoke(BridgeResult(result))
                Unit
            }
        }
    }

}
