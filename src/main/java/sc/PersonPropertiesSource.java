/*
 * Hands out snapshot copies of SdkCore's person properties for flags.
 */
package sc;

import java.util.Map;

/**
 * Hands the person properties kept for flag evaluation to the remote flags.
 */
public final class PersonPropertiesSource {
    public final SdkCore sdk;

    public PersonPropertiesSource(SdkCore sdk) {
        this.sdk = sdk;
    }

    public Map get() {
        synchronized (sdk.personPropertiesLock) {
            // Copied under the lock, so later merges cannot change a returned map; with no
            // properties the result is null, not an empty map.
            return sdk.personPropertiesForFlags == null ? null : new java.util.LinkedHashMap(sdk.personPropertiesForFlags);
        }
    }
}
