// Stand-in for a library's serial executor: its queue, the running flag and the executor its runner goes on.
package concurrent

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class SerialExecutor(@JvmField val executor: Executor) {
    @JvmField val queue: Queue<Runnable> = ConcurrentLinkedQueue()
    @JvmField val running = AtomicBoolean(false)
}
