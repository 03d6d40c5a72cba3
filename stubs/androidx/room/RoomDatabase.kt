// Stand-in for Room's RoomDatabase: its open helper, close lock and the query bridge the invalidation tracker calls.
package androidx.room

import android.database.Cursor
import query.SimpleQuery
import sqliteframework.FrameworkSQLiteOpenHelper
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class RoomDatabase(@JvmField val openHelper: FrameworkSQLiteOpenHelper) {
    private val closeLock = ReentrantLock()

    fun `getCloseLock$room_runtime_release`(): Lock = closeLock

    fun inTransaction() = openHelper.writableDatabase.inTransaction()

    companion object {
        // The signal is ignored here; Room passes it to the query.
        @JvmStatic
        fun `query$default`(db: RoomDatabase, query: SimpleQuery, signal: Any?, mask: Int, marker: Any?): Cursor =
            db.openHelper.writableDatabase.rawQuery(query.sql, query.args)
    }
}
