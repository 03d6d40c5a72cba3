/*
 * Groups a session's custom keys with a dirty mark, a slot for at most one queued write, and
 * isInternal, which separates the SDK's own keys from the user's.
 */
package persistence

import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import metadata.UserMetadata

/**
 * The custom keys of [metadata]'s session: [keys] is marked while it holds a change not yet written, and
 * [pendingWrite] holds the queued serializer (TaskRunner kind 3) until it runs.
 */
class KeysMapHolder(@JvmField val metadata: UserMetadata, @JvmField val isInternal: Boolean) {
    @JvmField val keys = AtomicMarkableReference(KeysMap(), false)
    @JvmField val pendingWrite = AtomicReference<Runnable?>(null)
}
