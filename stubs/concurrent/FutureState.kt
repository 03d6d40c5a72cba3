// Stand-in for a chained future's atomic run state.
package concurrent

import java.util.concurrent.atomic.AtomicReference

class FutureState(initial: FutureStatus) : AtomicReference<FutureStatus>(initial)
