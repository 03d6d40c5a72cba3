package sc;

import java.util.Map;

/**
 * Hands the person properties kept for flag evaluation to the remote flags.
 */
public final class f_2 {
    public final l_2 a;

    public f_2(l_2 sdk) {
        this.a = sdk;
    }

    public Map a() {
        synchronized (a.S) {
            return a.t0 == null ? null : new java.util.LinkedHashMap(a.t0);
        }
    }
}
