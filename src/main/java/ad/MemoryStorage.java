/*
 * Keeps KeyValueStorage entries in a concurrent in-memory map that lasts only as long as this
 * object.
 */
package ad;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Storage kept in memory, used when the config brings none.
 */
public final class MemoryStorage implements KeyValueStorage {
    public final Map<String, Object> values = new ConcurrentHashMap<>();

    @Override
    public void put(Object value, String key) {
        // The concurrent map rejects null values, so storing null deletes the key instead.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    @Override
    public Object get(String key, Object defaultValue) {
        Object value = values.get(key);
        // A missing key reads back as defaultValue, since no stored value can be null.
        return value == null ? defaultValue : value;
    }

    @Override
    public void clearExcept(Collection keys) {
        // Removing through the key-set view drops those entries from the map; an empty collection
        // clears everything.
        values.keySet().retainAll(keys);
    }
}
