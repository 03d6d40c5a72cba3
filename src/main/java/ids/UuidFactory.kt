/*
 * Produces random UUIDs; JvmStatic lets Java call newUuid without going through INSTANCE.
 */
package ids

import java.util.UUID

/** Source of new session ids. */
object UuidFactory {
    @JvmStatic
    fun newUuid(): UUID = UUID.randomUUID()
}
