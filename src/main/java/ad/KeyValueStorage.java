package ad;

import java.util.Collection;

/**
 * The SDK's key-value storage.
 */
public interface KeyValueStorage {
    /** Marks the storage type for callers that load it before use. */
    Object a = KeyValueStorage.class;

    void a(Object value, String key);

    Object b(String key, Object defaultValue);

    /** Clears every key except the given ones. */
    void d(Collection keys);
}
