package app.background

/** Session state: [timedOut] once the inactivity timeout was reached. */
class SessionState(@JvmField var timedOut: Boolean)
