/*
 * Wraps the SDK configuration with enabled and running flags; both are volatile, so a flag set on
 * one thread is seen by the others without locking.
 */
package replay;

/** A replay session's handle to the SDK configuration, and whether its recording is enabled and running. */
public final class ReplayContext {
    public final app.config.ReplayContext sdk;
    public volatile boolean enabled;
    public volatile boolean running;

    public ReplayContext(app.config.ReplayContext sdk) {
        this.sdk = sdk;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /** Starts recording; {@code resumed} tells a resumed session from a new one. */
    public void start(boolean resumed) {
        running = true;
    }
}
