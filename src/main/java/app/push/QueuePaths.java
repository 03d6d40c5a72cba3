/*
 * Holds the queue directory path that QueueSink resolves per project token.
 */
package app.push;

/** Where the SDK keeps its queues on disk; queueDir is null when the SDK has no disk storage. */
public final class QueuePaths {
    public final String queueDir;

    public QueuePaths(String queueDir) {
        this.queueDir = queueDir;
    }
}
