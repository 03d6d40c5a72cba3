// Stand-in for Flutter's PluginRegistry.RequestPermissionsResultListener: a plugin told of its activity's permission results.
package ae

interface RequestPermissionsResultListener {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean
}
