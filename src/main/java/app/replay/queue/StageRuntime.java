/*
 * Bundles two clocks and a scheduler with a fresh Uploader per runtime, and makes itself the
 * process-wide instance when constructed.
 */
package app.replay.queue;

import clock.ClockSource;
import scheduling.ExecutorBundle;
import scheduling.Uploader;

/** The transport runtime: its two clocks and the scheduler that events are handed to. */
public final class StageRuntime {
    public final ClockSource eventClock;
    public final ClockSource uptimeClock;
    public final ExecutorBundle scheduler;
    public final Uploader uploader = new Uploader();
    /** The runtime made last, as the transport library's TransportRuntime.getInstance() hands it out. */
    private static volatile StageRuntime instance;

    public StageRuntime(ClockSource eventClock, ClockSource uptimeClock, ExecutorBundle scheduler) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        // Each new runtime replaces the previous one for later getInstance callers; volatile makes
        // the write visible to other threads.
        instance = this;
    }

    public static StageRuntime getInstance() {
        // Before any runtime has been built this fails rather than returning null.
        if (instance == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return instance;
    }
}
