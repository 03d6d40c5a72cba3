// Stand-in for flutter_webrtc's audio device (obfuscated).
package ld

open class i_2(@JvmField val name: String)
