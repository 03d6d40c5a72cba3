// Stand-in for app measurement's local store: its database, with the tables its tasks touch.
package measurement

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class MeasurementStore(controller: UploadController) : MeasurementComponent(controller.runtime, controller) {
    private val db: SQLiteDatabase by lazy {
        // Creates only two tables, where the library's store also creates others, such as queue.
        controller.runtime.context.openOrCreateDatabase("google_app_measurement.db", Context.MODE_PRIVATE, null).apply {
            execSQL("CREATE TABLE IF NOT EXISTS raw_events (name TEXT, timestamp INTEGER, elapsed_time INTEGER)")
            execSQL("CREATE TABLE IF NOT EXISTS trigger_uris (trigger_uri TEXT, timestamp_millis INTEGER, source INTEGER)")
        }
    }

    fun database() = db

    fun prepare() {
        database()
    }

    fun isAvailable() = db.isOpen
}
