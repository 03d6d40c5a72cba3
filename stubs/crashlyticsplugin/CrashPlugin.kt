// Stand-in for the firebase_crashlytics plugin: the collection flag of an app, true unless set otherwise.
package crashlyticsplugin

import common.FirebaseApp
import crash.CrashReporter

class CrashPlugin {
    companion object {
        @JvmStatic fun isCollectionEnabled(plugin: CrashPlugin, app: FirebaseApp): Boolean = CrashReporter.getInstance().collectionEnabled ?: true
    }
}
