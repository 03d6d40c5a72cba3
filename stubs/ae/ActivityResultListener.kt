// Stand-in for Flutter's PluginRegistry.ActivityResultListener: a plugin told of its activity's results.
package ae

import android.content.Intent

interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
