/*
 * Assembles one contact from the Android contacts provider with three synchronous queries: the
 * contact row itself, every Data row with that contact id, and its raw contacts. addRow sorts the
 * Data rows into the MutableContact's fields by mimetype. The raw contacts supply raw ids and the
 * distinct list of accounts. toContact then turns the collected state into the pick result, given
 * the requested properties and the resolver.
 */
package contactquery

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.Im
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.CommonDataKinds.Relation
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import contacts.MutableContact
import contacts.cursor.getStringOrNull
import contacts.data.ContactAccount
import contacts.data.ContactAddress
import contacts.data.ContactEmail
import contacts.data.ContactEvent
import contacts.data.ContactLabel
import contacts.data.ContactName
import contacts.data.ContactNote
import contacts.data.ContactOrganization
import contacts.data.ContactPhone
import contacts.data.ContactPhoto
import contacts.data.ContactRawInfo
import contacts.data.ContactRelation
import contacts.data.ContactSocialMedia
import contacts.data.ContactWebsite
import contacts.result.ContactPickResult

/** Reads a picked contact's rows into a MutableContact and builds the result from it. */
object ContactQuery {
    /**
     * The contact [contactId] with its Data rows and raw contacts, or null when the provider has no such contact
     * ([selection] narrows that lookup). The only caller passes false for [withGroups]; group rows are not read.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun queryWithProperties(
        resolver: ContentResolver,
        contactId: String,
        properties: Set<*>,
        selection: String?,
        selectionArgs: Array<String>?,
        withGroups: Boolean,
    ): ContactPickResult? {
        // A non-numeric id throws NumberFormatException; "42" makes Contacts.CONTENT_URI with /42
        // appended.
        val contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId.toLong())
        // Both a null cursor and an empty one end in null, and use closes the cursor either way.
        val contact = resolver.query(contactUri, null, selection, selectionArgs, null)?.use { c ->
            if (!c.moveToFirst()) null else MutableContact(
                contactId,
                displayName = c.getStringOrNull(Contacts.DISPLAY_NAME),
                isFavorite = c.flag(Contacts.STARRED),
                customRingtone = c.getStringOrNull(Contacts.CUSTOM_RINGTONE),
                sendToVoicemail = c.flag(Contacts.SEND_TO_VOICEMAIL),
                lastUpdatedTimestamp = c.getStringOrNull(Contacts.CONTACT_LAST_UPDATED_TIMESTAMP)?.toLong(),
                lookupKey = c.getStringOrNull(Contacts.LOOKUP_KEY),
            )
        } ?: return null
        // selection and selectionArgs apply only to the contact lookup above; this reads every
        // Data row of the contact, across all its raw contacts.
        resolver.query(Data.CONTENT_URI, null, "contact_id = ?", arrayOf(contactId), null)?.use { c ->
            while (c.moveToNext()) addRow(contact, c)
        }
        resolver.query(RawContacts.CONTENT_URI, null, "contact_id = ?", arrayOf(contactId), null)?.use { c ->
            while (c.moveToNext()) {
                val account = ContactAccount(c.getStringOrNull(RawContacts.ACCOUNT_TYPE), c.getStringOrNull(RawContacts.ACCOUNT_NAME))
                // Account type and name may be null, but every raw contact row must carry an _ID,
                // or !! throws.
                contact.rawContactInfos.add(ContactRawInfo(c.getStringOrNull(RawContacts._ID)!!.toLong(), account))
            }
        }
        // distinct() compares by equals, so two raw contacts in one account give a single account
        // entry.
        contact.accounts = contact.rawContactInfos.map { it.account }.distinct()
        return contact.toContact(properties as Set<String>, resolver)
    }

    /** One Data row, by its mimetype; most kinds keep their value in data1, their TYPE in data2 and LABEL in data3. */
    private fun addRow(contact: MutableContact, c: Cursor) {
        val value = c.getStringOrNull(Data.DATA1)
        // A non-numeric DATA2 gives a null type, so the label then rests on DATA3 alone.
        val label = ContactLabel(c.getStringOrNull(Data.DATA2)?.toIntOrNull(), c.getStringOrNull(Data.DATA3))
        val primary = c.flag(Data.IS_PRIMARY)
        val superPrimary = c.flag(Data.IS_SUPER_PRIMARY)
        when (c.getStringOrNull(Data.MIMETYPE)) {
            // Names use their own columns, and a later name row replaces an earlier one.
            StructuredName.CONTENT_ITEM_TYPE -> contact.name = ContactName(
                c.getStringOrNull(StructuredName.GIVEN_NAME), c.getStringOrNull(StructuredName.MIDDLE_NAME),
                c.getStringOrNull(StructuredName.FAMILY_NAME), c.getStringOrNull(StructuredName.PREFIX),
                c.getStringOrNull(StructuredName.SUFFIX),
            )
            Phone.CONTENT_ITEM_TYPE -> contact.phones.add(ContactPhone(value, label, primary, superPrimary))
            // A missing email address becomes the empty string, while the other kinds pass the
            // null on.
            Email.CONTENT_ITEM_TYPE -> contact.emails.add(ContactEmail(value ?: "", label, primary, superPrimary))
            StructuredPostal.CONTENT_ITEM_TYPE -> contact.addresses.add(ContactAddress(value, label))
            // Organizations use TITLE in place of the type and label.
            Organization.CONTENT_ITEM_TYPE -> contact.organizations.add(ContactOrganization(value, c.getStringOrNull(Organization.TITLE)))
            Website.CONTENT_ITEM_TYPE -> contact.websites.add(ContactWebsite(value, label))
            Im.CONTENT_ITEM_TYPE -> contact.socialMedias.add(ContactSocialMedia(value, label))
            Event.CONTENT_ITEM_TYPE -> contact.events.add(ContactEvent(value, label))
            Relation.CONTENT_ITEM_TYPE -> contact.relations.add(ContactRelation(value, label))
            Note.CONTENT_ITEM_TYPE -> contact.notes.add(ContactNote(value))
            // getColumnIndex returns -1 when the column is absent, so the photo is set only for an
            // existing, non-null blob; mimetypes not listed fall through the when and are ignored.
            Photo.CONTENT_ITEM_TYPE -> c.getColumnIndex(Photo.PHOTO).takeIf { it >= 0 && !c.isNull(it) }
                ?.let { contact.photo = ContactPhoto(thumbnail = c.getBlob(it)) }
        }
    }

    /**
     * Null stays null, "0" is false and any other text is true: IS_PRIMARY "1" gives true.
     */
    private fun Cursor.flag(column: String) = getStringOrNull(column)?.let { it != "0" }
}
