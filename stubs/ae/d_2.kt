// Stand-in for Flutter's FlutterActivity (obfuscated name): a plain Activity that builds an engine on create and
// hands it to configureFlutterEngine, as the engine-ready hook does; that attaches the app's plugins through the
// generated registrant, and the activity hands its activity and permission results on to them (the activity binding).
package ae

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.galnenix.GeneratedPluginRegistrant

open class d_2 : Activity() {
    var flutterEngine: FlutterEngine? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds a fresh engine on every create; Flutter's FlutterActivity can instead reuse a
        // cached engine, which this stub never does.
        val engine = FlutterEngine()
        flutterEngine = engine
        configureFlutterEngine(engine)
    }

    open fun configureFlutterEngine(engine: FlutterEngine) = GeneratedPluginRegistrant.registerWith(engine, this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        flutterEngine?.plugins?.forEach { (it as? ActivityResultListener)?.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        flutterEngine?.plugins?.forEach {
            (it as? RequestPermissionsResultListener)?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
