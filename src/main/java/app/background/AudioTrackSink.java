/*
 * Process-wide static state shared by all audio sinks; readers and writers synchronize on
 * releaseLock.
 */
package app.background;

import java.util.concurrent.ExecutorService;

/**
 * The audio sink's shared AudioTrack release state: how many releases are in flight and the executor that runs
 * them; both change together under releaseLock.
 */
public final class AudioTrackSink {
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;

    public static boolean hasPendingReleases() {
        // Reading under the lock sees the count as last written by code holding the same lock.
        synchronized (releaseLock) {
            return pendingReleaseCount > 0;
        }
    }
}
