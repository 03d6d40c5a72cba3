/*
 * Collects a contact's fields while they are gathered, then turns them into a ContactPickResult.
 * Callers fill the mutable lists and properties first, then call toContact with the requested
 * property names and a ContentResolver. toContact reads from the contacts provider only when
 * "photoFullRes" or "debugData" is requested. It deduplicates and orders phones and emails, hands
 * the other lists to dedupeBy, and folds the flags, lookup data and debug rows into a
 * ContactExtras that is dropped when it would hold nothing.
 */
package contacts

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.util.Base64
import contacts.cursor.getStringOrNull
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
import contacts.data.ContactWebsite
import contacts.query.SortKeySelector
import contacts.query.dedupeBy
import contacts.result.ContactExtras
import contacts.result.ContactLookup
import contacts.result.ContactPickResult
import contacts.result.ContactSelection
import java.io.FileNotFoundException

/**
 * The list properties are val and are filled in place, while accounts is replaced as a whole.
 */
data class MutableContact(
    val contactId: String,
    var displayName: String? = null,
    var photo: ContactPhoto? = null,
    var name: ContactName? = null,
    val phones: MutableList<ContactPhone> = mutableListOf(),
    val emails: MutableList<ContactEmail> = mutableListOf(),
    val addresses: MutableList<ContactAddress> = mutableListOf(),
    val organizations: MutableList<ContactOrganization> = mutableListOf(),
    val websites: MutableList<ContactWebsite> = mutableListOf(),
    val socialMedias: MutableList<ContactSocialMedia> = mutableListOf(),
    val events: MutableList<ContactEvent> = mutableListOf(),
    val relations: MutableList<ContactRelation> = mutableListOf(),
    val notes: MutableList<ContactNote> = mutableListOf(),
    var isFavorite: Boolean? = null,
    var customRingtone: String? = null,
    var sendToVoicemail: Boolean? = null,
    var lastUpdatedTimestamp: Long? = null,
    var lookupKey: String? = null,
    val rawContactInfos: MutableList<ContactRawInfo> = mutableListOf(),
    var accounts: List<ContactAccount> = emptyList()
) {
    /**
     * Phones and emails are filtered into new lists, and a loaded full-size photo is kept only in
     * a local variable, so this object's photo and those two lists stay as they were.
     */
    fun toContact(requestedProperties: Set<String>, contentResolver: ContentResolver): ContactPickResult {
        var currentPhoto = photo
        val currentDisplayName = displayName

        if (requestedProperties.contains("photoFullRes")) {
            // contactId.toLong() throws NumberFormatException for a non-numeric id, so this branch
            // needs a numeric contact id.
            val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId.toLong())
            val photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO)
            val highResBytes = try {
                // A contact without a display photo raises FileNotFoundException, which is caught
                // here. That case and a null descriptor both leave highResBytes null, so the
                // existing photo is kept.
                contentResolver.openAssetFileDescriptor(photoUri, "r")?.use { fd ->
                    fd.createInputStream().use { it.readBytes() }
                }
            } catch (e: FileNotFoundException) { null }

            // With full-size bytes, an existing photo is copied with only photoFullRes changed,
            // keeping its other fields. With no existing photo, a new ContactPhoto holds just the
            // bytes.
            currentPhoto = when {
                highResBytes != null && currentPhoto != null -> currentPhoto.copy(photoFullRes = highResBytes)
                highResBytes != null -> ContactPhoto(photoFullRes = highResBytes)
                else -> currentPhoto
            }
        }

        val currentName = name

        // Phones without a number are always kept; the rest are deduplicated by number and label.
        val seenPhoneKeys = HashSet<Triple<String, Any?, Any?>>()
        // Example: two entries for +1555 with the same label type and custom label leave one, but
        // the same number under a different label stays. The stable sort then puts primary entries
        // first, because false sorts before true, and super-primary ones first among equals.
        val uniquePhones = phones
            .filter { phone ->
                val number = phone.number
                number == null || seenPhoneKeys.add(Triple(number, phone.label.type, phone.label.customLabel))
            }
            .sortedWith(compareBy({ it.isPrimary != true }, { it.isSuperPrimary != true }))

        // Emails with a blank address are always kept; the rest are deduplicated by normalized address and label.
        val seenEmailKeys = HashSet<Triple<String, Any?, Any?>>()
        val uniqueEmails = emails
            .filter { email ->
                val address = email.address.trim().lowercase()
                address.isEmpty() || seenEmailKeys.add(Triple(address, email.label.type, email.label.customLabel))
            }
            .sortedWith(compareBy({ it.isPrimary != true }, { it.isSuperPrimary != true }))

        val uniqueAddresses = addresses.dedupeBy(SortKeySelector(17))
        val uniqueOrganizations = organizations.dedupeBy(SortKeySelector(8))
        val uniqueWebsites = websites.dedupeBy(SortKeySelector(10))
        val uniqueSocialMedias = socialMedias.dedupeBy(SortKeySelector(16))
        val uniqueEvents = events.dedupeBy(SortKeySelector(15))
        val uniqueRelations = relations.dedupeBy(SortKeySelector(11))
        val uniqueNotes = notes.dedupeBy(SortKeySelector(14))

        val rawData = if (requestedProperties.contains("debugData")) {
            val debugInfo = mutableMapOf<String, MutableList<Map<String, Any?>>>()
            // Queries every column of every Data row for this contact. A null cursor or no rows
            // leaves debugInfo empty.
            contentResolver.query(ContactsContract.Data.CONTENT_URI, null, "contact_id = ?", arrayOf(contactId), null)?.use { dc ->
                if (dc.moveToFirst()) {
                    do {
                        val map = mutableMapOf<String, Any?>()
                        for (i in 0 until dc.columnCount) {
                            val colName = dc.getColumnName(i)
                            // Each cell is read by its stored type, so integers stay Long and
                            // floats stay Double. Blobs become single-line Base64 strings, so each
                            // map holds only strings, numbers and null.
                            val value: Any? = when (dc.getType(i)) {
                                Cursor.FIELD_TYPE_STRING -> dc.getString(i)
                                Cursor.FIELD_TYPE_INTEGER -> dc.getLong(i)
                                Cursor.FIELD_TYPE_FLOAT -> dc.getDouble(i)
                                Cursor.FIELD_TYPE_BLOB -> Base64.encodeToString(dc.getBlob(i), Base64.NO_WRAP)
                                Cursor.FIELD_TYPE_NULL -> null
                                else -> dc.getString(i)
                            }
                            map[colName] = value
                        }
                        val mime = dc.getStringOrNull(ContactsContract.Data.MIMETYPE) ?: ""
                        // Rows without a MIME type are left out of the debug data.
                        mime.takeIf { it.isNotEmpty() }?.let {
                            // Rows are grouped under their MIME type, and each group keeps the
                            // cursor's row order.
                            debugInfo.getOrPut(it) { mutableListOf() }.add(map)
                        }
                    } while (dc.moveToNext())
                }
            }
            // When no row had a MIME type, rawData is null rather than an empty map.
            debugInfo.takeIf { it.isNotEmpty() }
        } else null

        // A lookup is built when either a lookup key or raw contact info exists. rawContactInfos
        // is copied, so later changes to this object don't reach the result.
        val lookupObj = if (lookupKey != null || rawContactInfos.isNotEmpty()) {
            ContactLookup(lookupKey, rawContactInfos.toList())
        } else null

        val meta = ContactExtras(
            isFavorite = isFavorite,
            customRingtone = customRingtone,
            sendToVoicemail = sendToVoicemail,
            lastUpdatedTimestamp = lastUpdatedTimestamp,
            lookup = lookupObj,
            rawData = rawData
        ).takeUnless {
            // The extras are discarded when every field is empty, counting a lookup whose id is
            // null and whose linkedAccounts is empty as empty. metadata is then null rather than
            // an object of nulls.
            isFavorite == null && customRingtone == null && sendToVoicemail == null &&
                lastUpdatedTimestamp == null && (lookupObj == null || (lookupObj.id == null && lookupObj.linkedAccounts.isEmpty())) &&
                rawData == null
        }

        // accounts and requestedProperties are passed on unchanged.
        val picker = ContactSelection(accounts, requestedProperties)

        return ContactPickResult(
            id = contactId,
            displayName = currentDisplayName,
            photo = currentPhoto,
            name = currentName,
            phones = uniquePhones,
            emails = uniqueEmails,
            addresses = uniqueAddresses,
            organizations = uniqueOrganizations,
            websites = uniqueWebsites,
            socialMedias = uniqueSocialMedias,
            events = uniqueEvents,
            relations = uniqueRelations,
            notes = uniqueNotes,
            metadata = meta,
            picker = picker
        )
    }
}
