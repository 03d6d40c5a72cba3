// Stand-in for androidx.sqlite's framework open helper: the platform database behind Room.
package sqliteframework

import android.database.sqlite.SQLiteDatabase

class FrameworkSQLiteOpenHelper(val writableDatabase: SQLiteDatabase)
