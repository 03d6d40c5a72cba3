/*
 * SdkCore is the concrete subclass; config is volatile, so a config set on one thread is seen by
 * the others.
 */
package sc;

/**
 * The SDK as integrations and plug-ins see it: the active config, its storage and the set-up state.
 */
public abstract class SdkBase {
    /** The active config; null before setup. */
    public volatile app.config.ReplayContext config;

    public abstract boolean isEnabled();

    public abstract ad.KeyValueStorage storage();
}
