package plugin;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;

/** The SDK's Flutter plugin: {@code handler} posts results to the main thread. */
public class PluginRegistry {
    public static final LinkedHashSet<Object> handlers = new LinkedHashSet<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
}
