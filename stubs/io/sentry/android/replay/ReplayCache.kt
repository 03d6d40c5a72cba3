// Stand-in for Sentry's ReplayCache (passed through only).
package io.sentry.android.replay

class ReplayCache
