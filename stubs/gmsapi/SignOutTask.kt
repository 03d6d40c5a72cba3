// Stand-in for the Play services sign-out task; connection is the API connection it signed out of.
package gmsapi

class SignOutTask(@JvmField val connection: Any)
