package sc;

import java.util.Map;

/**
 * Applies the remote config that came with the flags: its "errorTracking" section is kept in
 * storage and decides r0.
 */
public final class e_2 {
    public final l_2 a;
    public final app.config.ReplayContext b;

    public e_2(l_2 sdk, app.config.ReplayContext config) {
        this.a = sdk;
        this.b = config;
    }

    public void a(Map remoteConfig) {
        Object errorTracking = remoteConfig.get("errorTracking");
        if (errorTracking != null) {
            a.d().a(errorTracking, "errorTracking");
        }
        a.K(b, false);
    }
}
