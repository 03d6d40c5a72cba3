// Stand-in for Sentry's replay recording; only passed through here.
package io.sentry

class ReplayRecording
