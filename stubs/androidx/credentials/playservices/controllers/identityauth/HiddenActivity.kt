package androidx.credentials.playservices.controllers.identityauth

import android.app.Activity

/** Stand-in for androidx.credentials' play-services HiddenActivity (launches the sign-in pending intent). */
class HiddenActivity : Activity()
