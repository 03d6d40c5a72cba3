// Stand-in for flutter_webrtc's preferred audio device list.
package rtc

class PreferredDevices(@JvmField val types: List<String>)
