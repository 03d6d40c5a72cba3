package replay;

import app.replay.queue.StageHolder;
import app.config.ReplayContext;

/**
 * Session replay: while {@link State#buffering} events are kept in the replay buffer; once recording, a flush moves
 * them into the queue and sends it.
 */
public class ReplayIntegration {
    public static final class State {
        public volatile boolean buffering;
    }

    public final ReplayContext context;
    public final Object lock = new Object();
    public final State state = new State();
    public volatile boolean recording;
    public boolean flushing;

    public ReplayIntegration(ReplayContext context) {
        this.context = context;
    }

    public State state() {
        return state;
    }

    /** Ends buffering, moves the buffered events into the queue, then flushes it; one flush runs at a time. */
    public void flush(StageHolder holder) {
        synchronized (lock) {
            if (flushing) {
                return;
            }
            flushing = true;
        }
        try {
            state.buffering = false;
            holder.migrateBuffer();
            holder.flush();
        } finally {
            synchronized (lock) {
                flushing = false;
            }
        }
    }
}
