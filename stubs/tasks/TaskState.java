// Stand-in for a published state rebuilt from an update and its config.
package tasks;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import tracks.TrackUpdate;

public class TaskState {
    public final AtomicReference<Object> current = new AtomicReference<>();
    public Object config;

    public Object build(TrackUpdate update, Object config, int flags) {
        return Arrays.asList(update, config, flags);
    }
}
