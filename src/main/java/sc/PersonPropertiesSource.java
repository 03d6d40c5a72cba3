package sc;

import java.util.Map;

/**
 * Hands the person properties kept for flag evaluation to the remote flags.
 */
public final class PersonPropertiesSource {
    public final SdkCore a;

    public PersonPropertiesSource(SdkCore sdk) {
        this.a = sdk;
    }

    public Map a() {
        synchronized (a.S) {
            return a.t0 == null ? null : new java.util.LinkedHashMap(a.t0);
        }
    }
}
