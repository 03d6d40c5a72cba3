package sc;

import java.util.Map;

/**
 * Told when flags are loaded: keeps the payloads and marks the flags as loaded.
 */
public final class g_2 {
    public final l_2 a;

    public g_2(l_2 sdk) {
        this.a = sdk;
    }

    public void a(Map payloads) {
        synchronized (a.Y) {
            a.l0 = payloads;
        }
        synchronized (a.U) {
            a.q0 = true;
        }
    }
}
