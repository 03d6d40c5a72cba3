// Stand-in for androidx.activity's report-fully-drawn executor: the action it runs once, then clears.
package activity

class DeferredAction(@JvmField var action: Runnable?)
