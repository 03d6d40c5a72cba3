// Stand-in for Sentry's PersistableLinkedList; `a` is the synthetic static that persists a recording.
package io.sentry.android.replay.util

import io.sentry.ReplayRecording
import io.sentry.android.replay.ReplayCache

open class PersistableLinkedList {
    open fun persist(recording: ReplayRecording, cache: ReplayCache) {}

    companion object {
        @JvmStatic fun a(list: PersistableLinkedList, recording: ReplayRecording, cache: ReplayCache) = list.persist(recording, cache)
    }
}
