// Stand-in for FirebaseCrashlytics: the collection flag it was set to (null = not set), and its core's user metadata.
package crash

class CrashReporter {
    @JvmField var collectionEnabled: Boolean? = null
    @JvmField val controller = Controller()

    /** The Crashlytics core: the current session's user metadata. */
    class Controller {
        @JvmField var metadata: metadata.UserMetadata? = null
    }

    fun setCollectionEnabled(enabled: Boolean?) {
        collectionEnabled = enabled
    }

    companion object {
        private val instance = CrashReporter()

        @JvmStatic fun getInstance() = instance
    }
}
