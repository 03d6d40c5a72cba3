// Stand-in for flutter_webrtc's audio configuration.
package rtc

class AudioConfig
