/*
 * Writes into the shared SdkCore state, using the two lock objects SdkCore declares.
 */
package sc;

import java.util.Map;

/**
 * Told when flags are loaded: keeps the payloads and marks the flags as loaded.
 */
public final class FlagPayloadsHandler {
    public final SdkCore sdk;

    public FlagPayloadsHandler(SdkCore sdk) {
        this.sdk = sdk;
    }

    public void onLoaded(Map payloads) {
        // Payloads are stored before the loaded flag is set, so a thread that sees flagsLoaded
        // true and then takes flagPayloadsLock reads these payloads.
        synchronized (sdk.flagPayloadsLock) {
            sdk.flagPayloads = payloads;
        }
        synchronized (sdk.flagsLoadedLock) {
            sdk.flagsLoaded = true;
        }
    }
}
