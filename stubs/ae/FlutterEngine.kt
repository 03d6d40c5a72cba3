// Stand-in for the Flutter engine: no Dart VM, only the binary messenger that the app's channels use.
package ae

import messaging.BinaryMessenger

class FlutterEngine {
    val binaryMessenger = BinaryMessenger()
}
