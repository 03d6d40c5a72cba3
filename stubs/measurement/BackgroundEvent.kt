// Stand-in for app measurement's "activity paused" event: the lifecycle source and its two clocks.
package measurement

class BackgroundEvent(val source: LifecycleSource, val elapsedMillis: Long, val timestampMillis: Long)
