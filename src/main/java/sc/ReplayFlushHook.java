/*
 * A static hook that flushes the replay queue of the SdkCore singleton.
 */
package sc;

/**
 * Runs before close, reset and the opt-out transition: queued replay snapshots are flushed while
 * they still belong to the session that recorded them.
 */
public final class ReplayFlushHook {
    public static void flush(app.config.ReplayContext config) {
        app.push.Queue replayQueue = SdkCore.INSTANCE.replayQueue;
        // The queue is read once. Unlike SdkCore.flush, this does not check isEnabled; it only
        // checks that a config and a queue exist.
        if (config != null && replayQueue != null) {
            replayQueue.flush();
        }
    }
}
