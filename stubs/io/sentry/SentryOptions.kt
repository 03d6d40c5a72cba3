// Stand-in for Sentry's options; only passed through here.
package io.sentry

class SentryOptions
