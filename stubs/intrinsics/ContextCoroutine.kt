// Stand-in for Kotlin's coroutine made from a suspend lambda under a non-empty context.
package intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class ContextCoroutine(
    completion: Continuation<Any?>,
    override val context: CoroutineContext,
    function: kotlin.jvm.functions.Function2<Any?, Continuation<Any>, Any?>,
    receiver: Any?,
) : RestrictedCoroutine(function, completion, receiver)
