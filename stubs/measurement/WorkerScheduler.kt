// Stand-in for app measurement's worker scheduler: tasks wait in order for the worker thread.
package measurement

import java.util.concurrent.LinkedBlockingQueue

class WorkerScheduler {
    val queue = LinkedBlockingQueue<Runnable>()

    fun post(task: Runnable) {
        queue.add(task)
    }
}
