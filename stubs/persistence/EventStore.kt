// Stand-in for the data transport runtime's SQLite event store: its database, clock and queries.
package persistence

import android.database.sqlite.SQLiteDatabase
import queries.StoreQuery

interface EventStore {
    fun interface Clock {
        fun time(): Long
    }

    val clock: Clock

    fun database(): SQLiteDatabase

    fun query(query: StoreQuery): Any?
}
