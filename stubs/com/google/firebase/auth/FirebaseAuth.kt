// Stand-in for FirebaseAuth (no sign-in service here): one instance per app, no user until one is set; `m` (the
// obfuscated getIdToken) fails, since no service can mint a token.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import common.FirebaseApp

open class FirebaseAuth(@JvmField val app: FirebaseApp) {
    @JvmField var currentUser: FirebaseUser? = null

    open fun m(user: FirebaseUser, forceRefresh: Boolean): Task<Any?> =
        TaskCompletionSource<Any?>().apply { setException(IllegalStateException("No sign-in service.")) }.task

    companion object {
        @JvmField val instances = HashMap<String, FirebaseAuth>()

        @JvmStatic fun getInstance(app: FirebaseApp): FirebaseAuth = instances.getOrPut(app.name) { FirebaseAuth(app) }
    }
}
