package app.replay.queue;

import clock.ClockSource;
import scheduling.ExecutorBundle;

/** The transport runtime: its two clocks and the scheduler that events are handed to. */
public final class StageRuntime {
    public final ClockSource eventClock;
    public final ClockSource uptimeClock;
    public final ExecutorBundle scheduler;

    public StageRuntime(ClockSource eventClock, ClockSource uptimeClock, ExecutorBundle scheduler) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
    }
}
