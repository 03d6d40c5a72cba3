// Stand-in for the holder of a library session (unknown library).
package id

class SessionHost(@JvmField val session: Session)
