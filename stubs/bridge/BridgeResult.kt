// Stand-in for another Flutter plugin's wrapper of a Kotlin Result, handed to its Java side.
package bridge

class BridgeResult(val result: Result<Any?>)
