package util;

import android.content.Context;

import java.io.File;

/** File helpers. */
public final class IoUtils {
    private IoUtils() {
    }

    /** DataStore's file for {@code fileName}: {@code <files>/datastore/<fileName>} of the application context. */
    public static File dataStoreFile(Context context, String fileName) {
        return new File(context.getApplicationContext().getFilesDir(), "datastore/" + fileName);
    }
}
