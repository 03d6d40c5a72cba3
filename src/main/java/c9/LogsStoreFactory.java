/*
 * Builds a LogsStore by passing its three arguments unchanged to the constructor.
 */
package c9;

/**
 * Makes the logs store.
 */
public final class LogsStoreFactory {
    public static app.push.LogsStore create(app.config.ReplayContext config, app.push.PushSubscriptionApi api, String storagePrefix) {
        return new app.push.LogsStore(config, api, storagePrefix);
    }
}
