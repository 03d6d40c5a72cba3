/*
 * Holds a session's user id together with a dirty mark, so the id and whether it still needs
 * writing change in one atomic step.
 */
package metadata

import java.util.concurrent.atomic.AtomicMarkableReference
import persistence.MetadataStore

/**
 * A session's user metadata: [userId] is marked while it holds a change not yet written to [store];
 * [workers] runs the disk writes.
 */
class UserMetadata(@JvmField val sessionId: String, @JvmField val store: MetadataStore, @JvmField val workers: Any) {
    @JvmField val userId = AtomicMarkableReference<String?>(null, false)
}
