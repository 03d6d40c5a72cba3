// Stand-in for an app measurement flag; get() gives its current value.
package measurement

class Flag(@Volatile var value: Any) {
    fun get(packageName: Any?) = value
}
