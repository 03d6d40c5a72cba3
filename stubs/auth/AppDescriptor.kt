// Stand-in for the firebase_auth plugin's app descriptor: the app name it is for.
package auth

class AppDescriptor(@JvmField val appName: String)
