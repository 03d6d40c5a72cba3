/*
 * Reads a string column by name from a cursor, giving null instead of failing when the column is
 * missing.
 */
package contacts.cursor

import android.database.Cursor

/** The string in the column named [column], or null when the cursor has no such column or the value is NULL. */
fun Cursor.getStringOrNull(column: String): String? {
    val index = getColumnIndex(column)
    return if (index < 0 || isNull(index)) null else getString(index)
}
