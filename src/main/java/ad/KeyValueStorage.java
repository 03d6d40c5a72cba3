/*
 * Declares the key-value store the SDK reads and writes: put takes the value first, then the key,
 * and get falls back to a default.
 */
package ad;

import java.util.Collection;

/**
 * The SDK's key-value storage.
 */
public interface KeyValueStorage {
    /** Marks the storage type for callers that load it before use. */
    Object companion = KeyValueStorage.class;

    void put(Object value, String key);

    Object get(String key, Object defaultValue);

    /** Clears every key except the given ones. */
    void clearExcept(Collection keys);
}
