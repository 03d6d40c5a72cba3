package app.background

/** Counts the [elapsed] inactive time of the session whose state [holder] gives. */
class SessionTimer(@JvmField var elapsed: Long, @JvmField val holder: Lazy<SessionState>)
