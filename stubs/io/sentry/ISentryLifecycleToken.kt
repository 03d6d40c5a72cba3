// Stand-in for Sentry's lifecycle token: closing it releases what it holds.
package io.sentry

fun interface ISentryLifecycleToken : AutoCloseable {
    override fun close()
}
