// Stand-in for FlutterLoader's ensureInitializationCompleteAsync body: waits for init, then posts the task.
package loader;

import android.content.Context;
import android.os.Handler;

public class InitCompletionTask implements Runnable {
    public final DeferredInitializer loader;
    public final Context context;
    public final Handler handler;
    public final Runnable task;

    public InitCompletionTask(DeferredInitializer loader, Context context, Handler handler, Runnable task, int kind) {
        this.loader = loader;
        this.context = context;
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        // Nothing waits here, unlike FlutterLoader's task, which first blocks on the
        // initialization result.
        loader.initialized = true;
        handler.post(task);
    }
}
