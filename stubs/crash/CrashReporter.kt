// Stand-in for FirebaseCrashlytics: the collection flag it was set to (null = not set).
package crash

class CrashReporter {
    @JvmField var collectionEnabled: Boolean? = null

    fun setCollectionEnabled(enabled: Boolean?) {
        collectionEnabled = enabled
    }

    companion object {
        private val instance = CrashReporter()

        @JvmStatic fun getInstance() = instance
    }
}
