// Stand-in for Firebase sessions' session-generator/source, built from five injected parts.
package tracking;

import ids.HeartbeatProvider;
import session.ConfigSource;
import session.ReplayConfig;

public final class ReplaySource {
    public final ConfigSource configSource;
    public final HeartbeatProvider heartbeatProvider;
    public final ReplayConfig config;
    public final SessionTracker tracker;
    public final ReplayRecorder recorder;

    public ReplaySource(ConfigSource configSource, HeartbeatProvider heartbeatProvider, ReplayConfig config,
            SessionTracker tracker, ReplayRecorder recorder) {
        this.configSource = configSource;
        this.heartbeatProvider = heartbeatProvider;
        this.config = config;
        this.tracker = tracker;
        this.recorder = recorder;
    }
}
