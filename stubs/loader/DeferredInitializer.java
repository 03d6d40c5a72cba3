// Stand-in for Flutter's FlutterLoader: start() = startInitialization, settings, initialized, executor.
package loader;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeferredInitializer {
    public Object settings;
    public volatile boolean initialized;
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public void start(Context context) {
        // Only fills settings; FlutterLoader's startInitialization also starts its background
        // initialization task.
        if (settings == null) settings = new support.LoaderSettings();
    }
}
