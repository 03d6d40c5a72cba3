/*
 * Discards every message, so a fresh config's logger is never null before setup.
 */
package app.push

/** Placeholder logger of a fresh config: drops every message until setup puts a real logger in its place. */
class NoOpLogger : Logger {
    override fun log(message: String) {}
}
