// Stand-in for the target of TaskRunner kind 18 (unknown library): the object that holds a scheduler.
package timing

class SchedulerHost(@JvmField val scheduler: ClockSource)
