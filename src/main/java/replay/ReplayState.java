/*
 * An immutable holder: the integration is set once in the constructor and read through the public
 * final field.
 */
package replay;

/** The replay state a replay queue wrapper reads: the integration that decides buffering and recording. */
public final class ReplayState {
    public final ReplayIntegration integration;

    public ReplayState(ReplayIntegration integration) {
        this.integration = integration;
    }
}
