// Stand-in for app measurement's activity lifecycle callbacks; tracker is the session tracker.
package measurement

class LifecycleSource(val tracker: Any)
