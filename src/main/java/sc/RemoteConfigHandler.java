package sc;

import java.util.Map;

/**
 * Applies the remote config that came with the flags: its "errorTracking" section is kept in
 * storage and decides r0.
 */
public final class RemoteConfigHandler {
    public final SdkCore a;
    public final app.config.ReplayContext b;

    public RemoteConfigHandler(SdkCore sdk, app.config.ReplayContext config) {
        this.a = sdk;
        this.b = config;
    }

    public void a(Map remoteConfig) {
        Object errorTracking = remoteConfig.get("errorTracking");
        if (errorTracking != null) {
            a.d().put(errorTracking, "errorTracking");
        }
        a.K(b, false);
    }
}
