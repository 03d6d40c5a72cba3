package sc;

/**
 * The SDK as integrations and plug-ins see it: the active config, its storage and the set-up state.
 */
public abstract class w_2 {
    /** The active config; null before setup. */
    public volatile app.config.ReplayContext d;

    public abstract boolean e();

    public abstract ad.u0_2 d();
}
