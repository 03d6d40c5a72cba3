// Stand-in for the Flutter engine's JNI bridge: no native engine here.
package io.flutter.embedding.engine

open class FlutterJNI {
    open fun prefetchDefaultFontManager() {}
}
