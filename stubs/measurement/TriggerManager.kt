// Stand-in for app measurement's trigger-uri manager: its pending trigger and the trigger tasks it ran.
package measurement

import java.util.concurrent.CopyOnWriteArrayList

class TriggerManager(runtime: Any) : MeasurementComponent(runtime) {
    var pendingTrigger: TimeoutTask? = null
    val ranTasks = CopyOnWriteArrayList<Int>()
}
