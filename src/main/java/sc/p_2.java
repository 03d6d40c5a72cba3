package sc;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Makes the event queue for one endpoint under a storage prefix.
 */
public interface p_2 {
    Object a(app.config.ReplayContext config, app.push.PushSubscriptionApi api, app.push.m0_2 endpoint, String storagePrefix, ScheduledExecutorService executor);
}
