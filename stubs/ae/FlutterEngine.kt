// Stand-in for the Flutter engine: no Dart VM, only the binary messenger that the app's channels use and the plugins
// attached to it (the generated registrant adds them).
package ae

import messaging.BinaryMessenger

class FlutterEngine {
    val binaryMessenger = BinaryMessenger()
    val plugins = ArrayList<Any>()
}
