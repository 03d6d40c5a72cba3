package app.push;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The logs queue: records wait here and go to the logs store on flush, on the logs executor.
 */
public final class LogsQueue {
    public final LogsStore b;
    public final ExecutorService c;
    public final List<ed.LogRecord> d = new ArrayList<>();
    public volatile boolean e;

    public LogsQueue(app.config.ReplayContext config, LogsStore store, ExecutorService executor) {
        this.b = store;
        this.c = executor;
    }

    public void start() {
        e = true;
    }

    public void stop() {
        e = false;
    }

    public void add(ed.LogRecord record) {
        synchronized (d) {
            d.add(record);
        }
    }

    public void flush() {
        if (!e) {
            return;
        }
        util.IoUtils.submitSafely(() -> {
            List<ed.LogRecord> batch;
            synchronized (d) {
                batch = new ArrayList<>(d);
                d.clear();
            }
            if (!batch.isEmpty() && !b.a(batch)) {
                synchronized (d) {
                    d.addAll(0, batch);
                }
            }
        }, c);
    }
}
