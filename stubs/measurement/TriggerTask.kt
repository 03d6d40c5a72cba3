// Stand-in for app measurement's trigger registration task (kind 3: register the trigger uris).
package measurement

class TriggerTask(val triggers: Any, val kind: Int) : Runnable {
    override fun run() {
        (triggers as TriggerManager).ranTasks.add(kind)
    }
}
