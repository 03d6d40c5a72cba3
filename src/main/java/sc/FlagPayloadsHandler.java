package sc;

import java.util.Map;

/**
 * Told when flags are loaded: keeps the payloads and marks the flags as loaded.
 */
public final class FlagPayloadsHandler {
    public final SdkCore a;

    public FlagPayloadsHandler(SdkCore sdk) {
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
