/*
 * Buffers log records in a locked list. When flushed while started, it moves them in one batch to
 * LogsStore on the executor and puts them back if sending fails.
 */
package app.push;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The logs queue: records wait here and go to the logs store on flush, on the logs executor.
 */
public final class LogsQueue {
    public final LogsStore store;
    public final ExecutorService executor;
    public final List<ed.LogRecord> records = new ArrayList<>();
    public volatile boolean started;

    public LogsQueue(app.config.ReplayContext config, LogsStore store, ExecutorService executor) {
        this.store = store;
        this.executor = executor;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /**
     * Records are accepted even while stopped; they wait for a later flush.
     */
    public void add(ed.LogRecord record) {
        synchronized (records) {
            records.add(record);
        }
    }

    public void flush() {
        if (!started) {
            return;
        }
        util.IoUtils.submitSafely(() -> {
            List<ed.LogRecord> batch;
            synchronized (records) {
                // Copy and clear under the lock, then send outside it, so add isn't blocked by the
                // network call.
                batch = new ArrayList<>(records);
                records.clear();
            }
            if (!batch.isEmpty() && !store.send(batch)) {
                synchronized (records) {
                    // Failed records go back in front, in their order: if batch [a, b] fails while
                    // c arrives, the list becomes [a, b, c].
                    records.addAll(0, batch);
                }
            }
        }, executor);
    }
}
