package app.push;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The logs queue: records wait here and go to the logs store on flush, on the logs executor.
 */
public final class u1_2 {
    public final s_2 b;
    public final ExecutorService c;
    public final List<ed.a_2> d = new ArrayList<>();
    public volatile boolean e;

    public u1_2(app.config.ReplayContext config, s_2 store, ExecutorService executor) {
        this.b = store;
        this.c = executor;
    }

    public void start() {
        e = true;
    }

    public void stop() {
        e = false;
    }

    public void add(ed.a_2 record) {
        synchronized (d) {
            d.add(record);
        }
    }

    public void flush() {
        if (!e) {
            return;
        }
        util.IoUtils.submitSafely(() -> {
            List<ed.a_2> batch;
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
