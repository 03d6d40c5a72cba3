// Stand-in for Flutter's FlutterActivity (obfuscated name): a plain Activity that builds an engine on create and
// hands it to configureFlutterEngine, as the engine-ready hook does.
package ae

import android.app.Activity
import android.os.Bundle

open class d_2 : Activity() {
    var flutterEngine: FlutterEngine? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val engine = FlutterEngine()
        flutterEngine = engine
        configureFlutterEngine(engine)
    }

    open fun configureFlutterEngine(engine: FlutterEngine) {}
}
