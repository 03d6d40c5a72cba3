// Stand-in for Flutter's MethodChannel under another name: invokeMethod is the le.r_2 channel's call.
package messaging

import le.h_2
import le.r_2

class MethodCaller(val messenger: BinaryMessenger, val name: String) {
    fun invokeMethod(method: String, arguments: Any?, result: h_2?) = r_2(messenger, name).a(method, arguments, result)
}
