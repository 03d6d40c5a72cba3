/*
 * Session callback that, for kind 2, empties the SDK core's set of reported flag calls; any other
 * kind does nothing.
 */
package ah;

/**
 * Kind 2: told of a new session, the SDK forgets the flag calls it reported, so each flag is
 * reported once per session.
 */
public final class NewSessionCallback implements callbacks.SessionCallback {
    public final int kind;
    public final Object sdk;

    public NewSessionCallback(int kind, Object config, Object sdk) {
        this.kind = kind;
        this.sdk = sdk;
    }

    @Override
    public void invoke() {
        // sdk must be an sc.SdkCore here, or the cast throws ClassCastException.
        if (kind == 2) {
            ((sc.SdkCore) sdk).reportedFlagCalls.clear();
        }
    }
}
