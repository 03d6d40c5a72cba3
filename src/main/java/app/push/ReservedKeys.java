/*
 * Fixes an immutable key set; Set.of would fail at class load on a duplicate or null entry.
 */
package app.push;

import java.util.Set;

/**
 * Storage keys the SDK keeps for itself.
 */
public final class ReservedKeys {
    public static final Set<String> keys = Set.of("distinctId", "anonymousId", "groups", "opt-out", "version", "build",
            "deviceId", "sessionReplay", "errorTracking", "capturePerformance", "surveys", "pushOpenedMessageIds",
            "pushSubscriptionRejected");
}
