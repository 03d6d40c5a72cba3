// Stand-in for a media session callback: the session whose controller it drives.
package media

class SessionCallback(@JvmField val session: Session) {
    class Session(@JvmField val controller: Any)
}
