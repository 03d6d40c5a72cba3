package contactquery

import android.content.ContentResolver
import android.net.Uri
import android.provider.ContactsContract
import contacts.result.ContactPickResult

/** Reads one contact from the contacts provider. */
object ContactQuery {
    /** The contact [id] with its display name, or null when the provider has no such contact. */
    @JvmStatic
    fun queryWithProperties(
        resolver: ContentResolver,
        id: String,
        properties: Set<*>,
        selection: String?,
        selectionArgs: Array<String>?,
        withGroups: Boolean,
    ): ContactPickResult? {
        val uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id)
        return resolver.query(uri, arrayOf(ContactsContract.Contacts.DISPLAY_NAME), selection, selectionArgs, null)?.use { cursor ->
            if (cursor.moveToFirst()) ContactPickResult(id, cursor.getString(0)) else null
        }
    }
}
