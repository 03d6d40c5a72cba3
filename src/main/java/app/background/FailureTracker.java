package app.background;

import android.os.SystemClock;

/**
 * Gathers errors and throws the first one once a 200 ms window has passed. Long.MIN_VALUE + 1
 * marks deadline and nextCheck as unset.
 */
public final class FailureTracker {
    public Exception firstError;
    public long deadline = -9223372036854775807L;
    public long nextCheck = -9223372036854775807L;

    public final void recordError(Exception error) {
        try {
            long now = SystemClock.elapsedRealtime();

            if (firstError == null) {
                firstError = error;
            }

            // The window opens only when no AudioTrack release is pending. Example: a
            // first error at 1000 ms sets the deadline to 1200, and an error at 1210 throws.
            if (deadline == -9223372036854775807L && !AudioTrackSink.hasPendingReleases()) {
                deadline = now + 200L;
            }

            if (deadline != -9223372036854775807L && now >= deadline) {
                // Only the error passed in at throw time is attached as suppressed.
                if (firstError != error) {
                    firstError.addSuppressed(error);
                }
                Exception result = firstError;
                firstError = null;
                deadline = -9223372036854775807L;
                nextCheck = -9223372036854775807L;
                throw result;
            } else {
                nextCheck = now + 50L;
            }
        } catch (Throwable thrown) {
            // Lets a checked exception escape without being declared.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
