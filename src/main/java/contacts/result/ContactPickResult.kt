/*
 * Holds a picked contact with its extras and the picker request, and flattens it into the nested
 * map the Flutter side receives. ContactPickResult.toMap delegates each value to its own toMap,
 * turns every list into a list of maps through a private helper, and builds the metadata, lookup
 * and picker maps inline because ContactExtras, ContactLookup and ContactSelection have no toMap
 * of their own. Absent optional parts become null entries and empty lists stay empty lists, so
 * every key is always present.
 */
package contacts.result

import contacts.data.ContactAccount
import contacts.data.ContactAddress
import contacts.data.ContactEmail
import contacts.data.ContactEvent
import contacts.data.ContactName
import contacts.data.ContactNote
import contacts.data.ContactOrganization
import contacts.data.ContactPhone
import contacts.data.ContactPhoto
import contacts.data.ContactRawInfo
import contacts.data.ContactRelation
import contacts.data.ContactSocialMedia
import contacts.data.ContactValue
import contacts.data.ContactWebsite

/**
 * Sent as is: a null id stays null, and linkedAccounts become a list of raw-contact maps.
 */
data class ContactLookup(val id: String?, val linkedAccounts: List<ContactRawInfo>)

/**
 * rawData is already lists of maps per key, so it goes into the result unchanged.
 */
data class ContactExtras(
    val isFavorite: Boolean?,
    val customRingtone: String?,
    val sendToVoicemail: Boolean?,
    val lastUpdatedTimestamp: Long?,
    val lookup: ContactLookup?,
    val rawData: Map<String, List<Map<String, Any?>>>?,
)

/** What the picker was asked for: the device's accounts and the requested properties. */
data class ContactSelection(val accounts: List<ContactAccount>, val properties: Set<String>)

/** A picked contact; only [id] is known when no properties were asked for or the contact can't be read. */
data class ContactPickResult(
    val id: String,
    val displayName: String? = null,
    val photo: ContactPhoto? = null,
    val name: ContactName? = null,
    val phones: List<ContactPhone> = emptyList(),
    val emails: List<ContactEmail> = emptyList(),
    val addresses: List<ContactAddress> = emptyList(),
    val organizations: List<ContactOrganization> = emptyList(),
    val websites: List<ContactWebsite> = emptyList(),
    val socialMedias: List<ContactSocialMedia> = emptyList(),
    val events: List<ContactEvent> = emptyList(),
    val relations: List<ContactRelation> = emptyList(),
    val notes: List<ContactNote> = emptyList(),
    val metadata: ContactExtras? = null,
    val picker: ContactSelection? = null,
) {
    /** The form sent to Dart: nested values become maps and lists of maps. */
    fun toMap(): Map<String, Any?> = mapOf(
        "id" to id, "displayName" to displayName, "photo" to photo?.toMap(), "name" to name?.toMap(),
        "phones" to phones.maps(), "emails" to emails.maps(), "addresses" to addresses.maps(),
        "organizations" to organizations.maps(), "websites" to websites.maps(), "socialMedias" to socialMedias.maps(),
        "events" to events.maps(), "relations" to relations.maps(), "notes" to notes.maps(),
        "metadata" to metadata?.let {
            mapOf(
                "isFavorite" to it.isFavorite, "customRingtone" to it.customRingtone, "sendToVoicemail" to it.sendToVoicemail,
                "lastUpdatedTimestamp" to it.lastUpdatedTimestamp, "rawData" to it.rawData,
                "lookup" to it.lookup?.let { l -> mapOf("id" to l.id, "linkedAccounts" to l.linkedAccounts.maps()) },
            )
        },
        "picker" to picker?.let { mapOf("accounts" to it.accounts.maps(), "properties" to it.properties.toList()) },
    )

    /**
     * One helper serves every entry list because each element is a ContactValue; the list's order
     * is kept.
     */
    private fun List<ContactValue>.maps() = map { it.toMap() }
}
