// Stand-in for Flutter's MethodChannel.Result (obfuscated name); its members are messaging.ResultSink's.
package le

interface h_2 : messaging.ResultSink
