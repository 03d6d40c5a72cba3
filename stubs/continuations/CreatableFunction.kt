// Stand-in for Kotlin's BaseContinuationImpl.create(receiver, completion).
package continuations

import kotlin.coroutines.Continuation

interface CreatableFunction {
    fun create(receiver: Continuation<Any?>, completion: Continuation<Any?>): Any
}
