/*
 * Counts file names kept in a list guarded by lock; depth returns the same value as count.
 */
package buffer;

import app.config.ReplayContext;

import java.io.File;
import java.util.ArrayList;

/** Names of the {@code <uuid>.event} files written into {@link #directory} while replay is buffering. */
public final class ReplayBuffer {
    public final File directory;
    public final ReplayContext config;
    public final Object lock = new Object();
    /**
     * count reads it inside synchronized(lock), so code changing it must hold the same lock.
     */
    public final ArrayList<String> files = new ArrayList<>();

    public ReplayBuffer(File directory, ReplayContext config) {
        this.directory = directory;
        this.config = config;
    }

    public int count() {
        synchronized (lock) {
            return files.size();
        }
    }

    public int depth() {
        return count();
    }
}
