// Stand-in for the firebase_auth plugin's current-user lookup: the user of the app's FirebaseAuth.
package auth

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import common.FirebaseApp

object UserLookup {
    @JvmStatic fun currentUser(app: AppDescriptor): FirebaseUser? = FirebaseAuth.getInstance(FirebaseApp.getInstance(app.appName)).currentUser
}
