// Stand-in for Room's InvalidationTracker: the modification log table, its cleanup statement and the observers.
package androidx.room

import android.database.sqlite.SQLiteStatement
import arch.SafeIterableMap
import java.util.concurrent.atomic.AtomicBoolean

class InvalidationTracker(@JvmField val database: RoomDatabase) {
    val pendingRefresh = AtomicBoolean(false)
    val observerMap = SafeIterableMap<Any, ObserverWrapper>()
    var cleanupStatement: SQLiteStatement? = null

    fun ensureInitialization(): Boolean {
        val db = database.openHelper.writableDatabase
        if (!db.isOpen) return false
        // Room does this setup on database open; this stub does it on first call.
        if (cleanupStatement == null) {
            db.execSQL("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)")
            cleanupStatement = db.compileStatement("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1")
        }
        return true
    }
}
