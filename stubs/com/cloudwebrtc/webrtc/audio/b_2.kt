// Stand-in for flutter_webrtc's audio device change callback (obfuscated int-kind lambda).
package com.cloudwebrtc.webrtc.audio

class b_2(@JvmField val kind: Int)
