// Stand-in for flutter_webrtc's audio device listener (obfuscated int-kind lambda).
package push

class ListenerLambda(@JvmField val kind: Int)
