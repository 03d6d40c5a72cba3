/*
 * Declares the SDK's capture entry points. Implementations supply the opt-out check and a
 * six-argument capture. The default seven-argument overload folds set-once properties into the
 * properties and then calls the six-argument capture. captureWithDefaults is a static dispatcher
 * that nulls chosen arguments by bit mask and stamps the event with the current time.
 */
package sc;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The capture interface of the SDK.
 */
public interface CaptureApi {
    /** True while the SDK is opted out. */
    boolean isOptOut();

    void capture(String event, String distinctId, Map properties, Map userProperties, Map groups, Date timestamp);

    /**
     * Capture with set-once person properties kept apart. Implementations without them send those
     * under "$set_once" in the properties.
     */
    default void capture(String event, String distinctId, Map properties, Map userProperties, Map userPropertiesSetOnce, Map groups, Date timestamp) {
        // Without set-once properties the caller's map passes through as it is, even when null.
        // Otherwise a copy gets "$set_once", which replaces any such key and leaves the caller's
        // map untouched.
        Map merged = properties;
        if (userPropertiesSetOnce != null) {
            merged = properties == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<String, Object>(properties);
            merged.put("$set_once", userPropertiesSetOnce);
        }
        capture(event, distinctId, merged, userProperties, groups, timestamp);
    }

    /**
     * Calls the capture with default values: each set bit of mask, from bit 0 (event) to bit 6
     * (timestamp), leaves that parameter at its default (null; the timestamp becomes now).
     */
    static void captureWithDefaults(CaptureApi self, String event, String distinctId, Map properties, Map userProperties, Map userPropertiesSetOnce, Map groups, int mask) {
        // Example: mask 6 sets bits 1 and 2, so distinctId and properties are sent as null. The
        // event is passed as given, and the timestamp is always a new Date.
        self.capture(event, (mask & 2) != 0 ? null : distinctId, (mask & 4) != 0 ? null : properties,
                (mask & 8) != 0 ? null : userProperties, (mask & 16) != 0 ? null : userPropertiesSetOnce,
                (mask & 32) != 0 ? null : groups, new Date());
    }
}
