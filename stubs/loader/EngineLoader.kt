// Stand-in for Flutter's FlutterLoader: the JNI bridge it drives.
package loader

import io.flutter.embedding.engine.FlutterJNI

class EngineLoader(@JvmField val jni: FlutterJNI)
