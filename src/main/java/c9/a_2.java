package c9;

/**
 * Makes the logs store.
 */
public final class a_2 {
    public static app.push.s_2 W(app.config.ReplayContext config, app.push.PushSubscriptionApi api, String storagePrefix) {
        return new app.push.s_2(config, api, storagePrefix);
    }
}
