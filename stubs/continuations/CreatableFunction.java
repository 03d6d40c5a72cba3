// Stand-in for Kotlin's BaseContinuationImpl.create(receiver, completion).
package continuations;

import kotlin.coroutines.Continuation;

public interface CreatableFunction {
    Object create(Continuation<Object> receiver, Continuation<Object> completion);
}
