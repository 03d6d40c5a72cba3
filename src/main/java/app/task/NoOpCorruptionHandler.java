/*
 * Supplies a database error handler whose corruption callback does nothing, so no recovery,
 * logging or file deletion takes place.
 */
package app.task;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

public final class NoOpCorruptionHandler implements android.database.DatabaseErrorHandler {

    // Corruption is deliberately ignored.
    @Override
    public final void onCorruption(final SQLiteDatabase dbObj) {
    }
}
