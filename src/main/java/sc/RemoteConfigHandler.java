/*
 * Bridges the flags response to SdkCore: the error-tracking section is stored first, then
 * applyRemoteConfig derives the flag again from storage.
 */
package sc;

import java.util.Map;

/**
 * Applies the remote config that came with the flags: its "errorTracking" section is kept in
 * storage and decides errorTrackingEnabled.
 */
public final class RemoteConfigHandler {
    public final SdkCore sdk;
    public final app.config.ReplayContext config;

    public RemoteConfigHandler(SdkCore sdk, app.config.ReplayContext config) {
        this.sdk = sdk;
        this.config = config;
    }

    public void apply(Map remoteConfig) {
        Object errorTracking = remoteConfig.get("errorTracking");
        // A missing section leaves the stored one untouched, so the last received setting still
        // applies after the recompute.
        if (errorTracking != null) {
            sdk.storage().put(errorTracking, "errorTracking");
        }
        sdk.applyRemoteConfig(config, false);
    }
}
