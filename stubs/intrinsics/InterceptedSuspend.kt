// Stand-in for Kotlin's wrapper continuation of a suspend function started without interception (empty context).
package intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

open class InterceptedSuspend(@JvmField val completion: Continuation<*>) : Continuation<Any?> {
    override val context: CoroutineContext get() = completion.context

    @Suppress("UNCHECKED_CAST")
    override fun resumeWith(result: Result<Any?>) = (completion as Continuation<Any?>).resumeWith(result)
}
