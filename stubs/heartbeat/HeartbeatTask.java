// Stand-in for Firebase's DefaultHeartBeatController: the stored heartbeat header, read on its executor.
package heartbeat;

import android.content.Context;
import java.util.concurrent.Executor;

public final class HeartbeatTask implements HeartbeatInfo {
    public final Context context;
    public final Executor executor;
    public final String header;

    public HeartbeatTask(Context context, Executor executor, String header) {
        this.context = context;
        this.executor = executor;
        this.header = header;
    }
}
