// Stand-in for the transport library's DefaultScheduler parts; persisted holds what was scheduled.
package scheduling;

import app.background.RequestHolder;
import clock.ClockSource;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import timing.TimeSource;

public final class ExecutorBundle {
    public final Executor executor;
    public final TimeSource backends;
    public final RequestHolder workScheduler;
    public final ClockSource eventStore;
    public final ClockSource guard;
    public final List<Object> persisted = new ArrayList<>();

    public ExecutorBundle(Executor executor, TimeSource backends, RequestHolder workScheduler, ClockSource eventStore,
            ClockSource guard) {
        this.executor = executor;
        this.backends = backends;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }
}
