// Stand-in for Crashlytics' worker threads: diskWriter runs disk writes in order.
package workers;

import java.util.concurrent.ExecutorService;

public class Workers {
    public final ExecutorService diskWriter;

    public Workers(ExecutorService diskWriter) {
        this.diskWriter = diskWriter;
    }
}
