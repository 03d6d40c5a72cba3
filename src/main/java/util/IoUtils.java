/*
 * Static helpers that turn file and executor failures into logged or silent outcomes instead of
 * exceptions, so callers can locate, probe, delete and submit without try blocks.
 */
package util;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;

import app.config.ReplayContext;

/** File and executor helpers. */
public final class IoUtils {
    private IoUtils() {
    }

    /** DataStore's file for {@code fileName}: {@code <files>/datastore/<fileName>} of the application context. */
    public static File dataStoreFile(Context context, String fileName) {
        // Using the application context gives the same folder whatever context is passed; for
        // example, "prefs" gives datastore/prefs under the files directory.
        return new File(context.getApplicationContext().getFilesDir(), "datastore/" + fileName);
    }

    /** Submits {@code runnable}; a refused submission (executor shut down) is dropped instead of thrown. */
    public static void submitSafely(Runnable runnable, ExecutorService executor) {
        try {
            // The returned Future is discarded, so an exception thrown by the runnable itself
            // stays inside the Future and never surfaces.
            executor.submit(runnable);
        } catch (Throwable ignored) {
        }
    }

    /** Whether {@code file} exists; a failure to check is logged and counts as absent. */
    public static boolean existsSafely(File file, ReplayContext config) {
        try {
            return file.exists();
        } catch (Throwable t) {
            // Logging here requires a non-null config and logger.
            config.logger.log("Failed to check " + file + ": " + t + ".");
            return false;
        }
    }

    /** Deletes {@code file} (a folder with its contents); a failure is logged, not thrown. */
    public static void deleteSafely(File file, ReplayContext config) {
        try {
            // deleteRecursively reports a partial deletion by returning false, which is ignored
            // here, not logged.
            kotlin.io.FilesKt.deleteRecursively(file);
        } catch (Throwable t) {
            config.logger.log("Failed to delete " + file + ": " + t + ".");
        }
    }
}
