package replay;

/** A replay session's handle to the SDK configuration. */
public final class ReplayContext {
    public final app.config.ReplayContext sdk;

    public ReplayContext(app.config.ReplayContext sdk) {
        this.sdk = sdk;
    }
}
