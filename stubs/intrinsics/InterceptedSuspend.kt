// Stand-in for Kotlin's wrapper continuation of a suspend function started without interception (empty context).
package intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

open class InterceptedSuspend(@JvmField val completion: Continuation<Any?>) : Continuation<Any?> {
    override val context: CoroutineContext get() = completion.context

    override fun resumeWith(result: Result<Any?>) = completion.resumeWith(result)
}
