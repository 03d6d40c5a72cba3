/*
 * An immutable value: all four fields are final and set only in the constructor, and variant and
 * payload accept any object or null.
 */
package sc;

/**
 * A feature flag result: its enabled state and its variant, if any.
 */
public final class FlagResult {
    public final String key;
    public final boolean enabled;
    public final Object variant;
    public final Object payload;

    public FlagResult(String key, boolean enabled, Object variant, Object payload) {
        this.key = key;
        this.enabled = enabled;
        this.variant = variant;
        this.payload = payload;
    }
}
