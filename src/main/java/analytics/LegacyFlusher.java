package analytics;

/** Flushes the events a former SDK version left in its queue file; it runs as an SDK integration. */
public final class LegacyFlusher {
    public final app.config.ReplayContext config;
    public final app.push.PushSubscriptionApi api;
    public final java.util.concurrent.ExecutorService executor;

    public LegacyFlusher(app.config.ReplayContext config, app.push.PushSubscriptionApi api, java.util.concurrent.ExecutorService executor) {
        this.config = config;
        this.api = api;
        this.executor = executor;
    }
}
