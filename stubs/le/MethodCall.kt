// Stand-in for Flutter's MethodCall: what a method channel sends over the messenger.
package le

class MethodCall(val method: String, val arguments: Any?)
