// Stand-in for Firebase's heartbeat-header callable (kind 0: the header of its task).
package heartbeat;

import java.util.concurrent.Callable;

public final class HeartbeatCallable implements Callable<String> {
    public final HeartbeatTask task;
    public final int kind;

    public HeartbeatCallable(HeartbeatTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    public String call() {
        return task.header;
    }
}
