// Stand-in for com.google.firebase.FirebaseApp: named app instances ("[DEFAULT]" is the default one).
package common

class FirebaseApp(@JvmField val name: String) {
    @JvmField var deleted = false

    init {
        // A repeated name replaces the earlier app here, while Firebase's initializeApp throws.
        apps[name] = this
    }

    fun checkNotDeleted() = check(!deleted) { "FirebaseApp was deleted" }

    companion object {
        private val apps = HashMap<String, FirebaseApp>()

        @JvmStatic fun getInstance(): FirebaseApp = getInstance("[DEFAULT]")

        @JvmStatic fun getInstance(name: String): FirebaseApp =
            apps[name] ?: throw IllegalStateException("FirebaseApp with name $name doesn't exist.")
    }
}
