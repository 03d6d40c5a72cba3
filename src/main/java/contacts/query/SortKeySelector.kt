/*
 * Builds dedupe keys for contact entry lists and keeps the first entry per key. The selector casts
 * each entry to the class its kind stands for, so a kind that doesn't match the entry throws
 * ClassCastException, and pairs the normalized text with the label, whose data-class equality
 * makes equal pairs collide in dedupeBy's HashSet.
 */
package contacts.query

import contacts.data.ContactAddress
import contacts.data.ContactEvent
import contacts.data.ContactNote
import contacts.data.ContactOrganization
import contacts.data.ContactRelation
import contacts.data.ContactSocialMedia
import contacts.data.ContactWebsite

/**
 * The dedupe key of one entry type ([kind]: 17 address, 8 organization, 10 website, 16 social media, 15 event,
 * 11 relation, 14 note): its text, trimmed and lowercased, with its label where it has one.
 */
class SortKeySelector(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(entry: Any?): Any? = when (kind) {
        17 -> (entry as ContactAddress).let { norm(it.formattedAddress) to it.label }
        8 -> (entry as ContactOrganization).let { norm(it.company) to norm(it.title) }
        10 -> (entry as ContactWebsite).let { norm(it.url) to it.label }
        16 -> (entry as ContactSocialMedia).let { norm(it.username) to it.label }
        15 -> (entry as ContactEvent).let { norm(it.date) to it.label }
        11 -> (entry as ContactRelation).let { norm(it.name) to it.label }
        else -> norm((entry as ContactNote).note)
    }

    /**
     * Trims, then lowercases, so " Main St" and "main st" give one key; a null text stays null.
     */
    private fun norm(text: String?) = text?.trim()?.lowercase()
}

/** The first entry of each key, in the list's order. */
fun <T> List<T>.dedupeBy(key: (T) -> Any?): List<T> {
    val seen = HashSet<Any?>()
    return filter { seen.add(key(it)) }
}
