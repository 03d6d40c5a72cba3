// Stand-in for Crashlytics' custom keys.
package crash;

import java.util.concurrent.ConcurrentHashMap;

public class KeyStore {
    public final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    /**
     * Applies no Crashlytics limits.
     */
    public void put(String key, Object value) {
        values.put(key, value);
    }
}
