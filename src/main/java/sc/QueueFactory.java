/*
 * A factory contract: one call per endpoint, given the config, push API, endpoint, storage prefix
 * and a scheduled executor, with the queue returned untyped as Object.
 */
package sc;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Makes the event queue for one endpoint under a storage prefix.
 */
public interface QueueFactory {
    Object create(app.config.ReplayContext config, app.push.PushSubscriptionApi api, app.push.Endpoint endpoint, String storagePrefix, ScheduledExecutorService executor);
}
