// Stand-in for Kotlin's coroutine made from a suspend lambda: the first resume runs it, its result completes `completion`.
package intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

open class RestrictedCoroutine(
    @JvmField val function: kotlin.jvm.functions.Function2<Any?, Continuation<Any>, Any?>,
    @JvmField val completion: Continuation<Any?>,
    @JvmField val receiver: Any?,
) : Continuation<Any?> {
    private var started = false
    override val context: CoroutineContext get() = completion.context

    override fun resumeWith(result: Result<Any?>) {
        // After the first resume, each result passes straight on. Kotlin's own coroutine throws
        // IllegalStateException on a third resume.
        val outcome = if (started) result else runCatching {
            started = true
            result.getOrThrow()
            @Suppress("UNCHECKED_CAST")
            function.invoke(receiver, this as Continuation<Any>)
        }
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) completion.resumeWith(outcome)
    }
}
