// Stand-in for Kotlin's wrapper continuation of a suspend function started without interception (given context).
package intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class ContextSuspend(completion: Continuation<*>, override val context: CoroutineContext) : InterceptedSuspend(completion)
