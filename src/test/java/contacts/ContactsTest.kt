/*
 * Tests contact building and the contact picker against a fake contacts provider registered under
 * the ContactsContract authority. The provider serves a contact named Ann for contacts URIs, the
 * rows in data for data URIs, and photo through openAssetFile, so tests shape what ContactQuery
 * reads by changing those two fields. query fetches contact 12 with the requested properties. The
 * last test goes through the real activity, the plugin channel and a PICK result.
 */
package contacts

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.ContactsContract
import contacts.data.*
import contactquery.ContactQuery
import contacts.result.ContactPickResult
import contacts.result.ContactSelection
import le.MethodCall
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    /** Contact 12 with the Data rows in [data]; [photo] is its display photo, or none. */
    class Provider : ContentProvider() {
        var data = mutableListOf<Array<Any?>>()
        var photo: ByteArray? = null

        override fun onCreate() = true
        /**
         * The provider dispatches on the first path segment; any other URI gets an empty cursor
         * with only an _id column.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor = when (uri.pathSegments[0]) {
            "contacts" -> MatrixCursor(arrayOf("display_name")).apply { addRow(arrayOf<Any?>("Ann")) }
            "data" -> MatrixCursor(arrayOf("mimetype", "data1", "data15")).apply { data.forEach { addRow(it) } }
            else -> MatrixCursor(arrayOf("_id"))
        }

        override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor {
            // With no photo set, opening the file throws FileNotFoundException, and the
            // full-resolution photo then comes back null.
            val bytes = photo ?: throw FileNotFoundException(uri.toString())
            // The bytes go into a temporary file so the descriptor is backed by a real file, and
            // its length is the byte count.
            val file = File.createTempFile("photo", null).apply { writeBytes(bytes) }
            return AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, bytes.size.toLong())
        }

        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, v: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * The provider instance is kept so tests can change its data and photo, while resolver queries
     * reach it through the authority.
     */
    private val provider = Robolectric.setupContentProvider(Provider::class.java, ContactsContract.AUTHORITY)
    private val resolver = RuntimeEnvironment.getApplication().contentResolver

    /**
     * The !! fails the test outright if no contact comes back for id 12.
     */
    private fun query(vararg properties: String) = ContactQuery.queryWithProperties(resolver, "12", properties.toSet(), null, null, false)!!

    @Test
    fun buildsDedupedSortedResult() { // CT-1
        val home = ContactLabel(1, null)
        fun phone(number: String?, primary: Boolean? = null) = ContactPhone(number, home, primary, null)
        // a and b are both "555", c has no number, and d is the primary "556"; the result d, a, c
        // puts the primary first, drops the duplicate and keeps the null.
        val (a, b, c, d) = listOf(phone("555"), phone("555"), phone(null), phone("556", true))
        val accounts = listOf(ContactAccount("t", "n"))
        val contact = MutableContact("12", phones = mutableListOf(a, b, c, d), accounts = accounts,
            emails = mutableListOf(ContactEmail(" A@x.com ", home, null, null), ContactEmail("a@x.com", home, null, null)))
        val result = contact.toContact(setOf("phones"), resolver)
        assertEquals(listOf(d, a, c), result.phones)
        // Addresses that differ only by case and surrounding spaces collapse to the first one,
        // which is kept exactly as given.
        assertEquals(listOf(" A@x.com "), result.emails.map { it.address })
        // With neither favorite nor lookup key set, metadata is null; both appear once they are
        // set.
        assertNull(result.metadata)
        // The picker selection records the contact's accounts and the requested property names.
        assertEquals(ContactSelection(accounts, setOf("phones")), result.picker)
        contact.isFavorite = true
        contact.lookupKey = "lk"
        val meta = contact.toContact(emptySet(), resolver).metadata!!
        assertEquals(true to "lk", meta.isFavorite to meta.lookup!!.id)
    }

    @Test
    fun mergesFullResolutionPhoto() { // CT-2
        // A Photo data row carries thumbnail byte 9; with no display photo, photoFullRes is null
        // while the thumbnail remains.
        provider.data.add(arrayOf(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE, null, byteArrayOf(9)))
        assertNull(query("photoFullRes").photo!!.photoFullRes)
        provider.photo = byteArrayOf(1, 2)
        val photo = query("photoFullRes").photo!!
        assertArrayEquals(byteArrayOf(1, 2), photo.photoFullRes)
        assertArrayEquals(byteArrayOf(9), photo.thumbnail)
        // A non-numeric id throws NumberFormatException when the full-resolution photo is
        // requested.
        assertThrows(NumberFormatException::class.java) { MutableContact("abc").toContact(setOf("photoFullRes"), resolver) }
    }

    @Test
    fun dumpsDataRowsByMimetype() { // CT-3
        // With no data rows, debugData yields no metadata.
        assertNull(query("debugData").metadata)
        provider.data.add(arrayOf("M", "555", byteArrayOf(1)))
        // This row has a null mimetype and is left out of the dump.
        provider.data.add(arrayOf(null, "x", null))
        val rawData = query("debugData").metadata!!.rawData!!
        // Rows are grouped by mimetype, and the blob column is Base64 text: the single byte 1
        // becomes "AQ==".
        assertEquals(mapOf("M" to listOf(mapOf("mimetype" to "M", "data1" to "555", "data15" to "AQ=="))), rawData)
    }

    @Test
    fun showPickerAnswersThePickedContact() { // the plugin's channel through PICK and DeferredCallTask kind 6
        // Granting the permission lets showPicker go straight to the PICK intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val activity = Robolectric.buildActivity(co.galnenix.MainActivity::class.java).setup().get()
        val picker = activity.flutterEngine!!.plugins[2] as ContactPicker
        // Work moves between the picker's executor and the main looper, so settle drains the
        // executor and then idles the looper.
        fun settle() { picker.executor.submit {}.get(); shadowOf(Looper.getMainLooper()).idle() }
        var answer: Any? = "no reply"
        activity.flutterEngine!!.binaryMessenger.handlers[ContactPicker.CHANNEL]!!
            .handleWebStorageCall(MethodCall("showPicker", listOf("phones"))) { answer = it }
        settle()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(listOf(Intent.ACTION_PICK, ContactPicker.PICK), listOf(started.intent.action, started.requestCode))
        // The returned URI names contact 12, which the fake provider serves as Ann.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 12)))
        settle()
        assertEquals(ContactPickResult("12", "Ann", picker = ContactSelection(emptyList(), setOf("phones"))).toMap(), answer)
        // The started activity's plugin joined the registry's shared handler list, so it is
        // cleared here before later tests run.
        plugin.PluginRegistry.handlers.clear()
    }
}
