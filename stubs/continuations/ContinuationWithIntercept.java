// Stand-in for Kotlin's ContinuationImpl.intercepted().
package continuations;

import kotlin.coroutines.Continuation;

public interface ContinuationWithIntercept {
    Continuation<Object> intercepted();
}
