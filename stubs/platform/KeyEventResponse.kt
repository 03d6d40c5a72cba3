// Stand-in for Flutter's KeyEventChannel response holder: the callback told whether Dart handled the event.
package platform

class KeyEventResponse(@JvmField val callback: Any)
