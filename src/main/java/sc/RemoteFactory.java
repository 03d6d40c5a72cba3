/*
 * The product is returned as Object; the handlers passed in let it read person properties, apply
 * remote config and report loaded payloads.
 */
package sc;

import java.util.concurrent.ExecutorService;

/**
 * Makes the remote config and feature flags of a config.
 */
public interface RemoteFactory {
    Object create(app.config.ReplayContext config, app.push.PushSubscriptionApi api, ExecutorService executor, PersonPropertiesSource personProperties, RemoteConfigHandler remoteConfig, FlagPayloadsHandler loaded);
}
