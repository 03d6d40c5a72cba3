package sc;

/**
 * A feature flag result: b is the enabled state, c the variant, if any.
 */
public final class FlagResult {
    public final String a;
    public final boolean b;
    public final Object c;
    public final Object d;

    public FlagResult(String key, boolean enabled, Object variant, Object payload) {
        this.a = key;
        this.b = enabled;
        this.c = variant;
        this.d = payload;
    }
}
