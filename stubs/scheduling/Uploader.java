// Stand-in for the transport library's Uploader: keeps each upload it was asked to run (context, attempt).
package scheduling;

import app.replay.queue.Stage;

import java.util.ArrayList;
import java.util.List;

public class Uploader {
    public final List<Object> scheduled = new ArrayList<>();

    public void schedule(Stage context, int attempt) {
        scheduled.add(java.util.Arrays.asList(context, attempt));
    }
}
