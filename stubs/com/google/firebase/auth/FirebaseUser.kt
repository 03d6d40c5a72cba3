// Stand-in for FirebaseUser: its id and the name of the app it signed in to.
package com.google.firebase.auth

class FirebaseUser(@JvmField val uid: String, @JvmField val appName: String)
