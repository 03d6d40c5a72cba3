// Stand-in for FlutterFire messaging's message store (obfuscated under a replay name): stores messages in memory.
package store;

import java.util.ArrayList;
import java.util.List;

public class ReplayState {
    private static final ReplayState INSTANCE = new ReplayState();
    public final List<Object> messages = new ArrayList<>();

    public static ReplayState getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the plugin's store, skips SharedPreferences.
     */
    public synchronized void store(Object message) {
        messages.add(message);
    }
}
