/*
 * Holds the last loaded flag values and the group properties that are sent with the next load.
 * loadFlags builds the request body and calls the API synchronously on the caller's thread. It
 * then fills flagValues, hands the payloads to payloadsHandler and the whole response to
 * remoteConfig, and only after that sets loaded and fires the callbacks. flagResult and
 * enabledFlags read flagValues afterwards.
 */
package app.push;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Remote config and feature flags, loaded from the flags endpoint.
 */
public final class RemoteFlags {
    public final app.config.ReplayContext config;
    public final PushSubscriptionApi api;
    public final ExecutorService executor;
    public final sc.PersonPropertiesSource personProperties;
    public final sc.RemoteConfigHandler remoteConfig;
    public final sc.FlagPayloadsHandler payloadsHandler;

    /** The remote config was loaded. */
    public final AtomicBoolean loaded = new AtomicBoolean();

    /** Flag values: true/false or the variant. */
    public final Map<String, Object> flagValues = new ConcurrentHashMap<>();

    /** Group properties by group type, sent for flag evaluation. */
    public final Map<String, Map> groupProperties = new ConcurrentHashMap<>();

    public RemoteFlags(app.config.ReplayContext config, PushSubscriptionApi api, ExecutorService executor, sc.PersonPropertiesSource personProperties, sc.RemoteConfigHandler remoteConfig, sc.FlagPayloadsHandler payloadsHandler) {
        this.config = config;
        this.api = api;
        this.executor = executor;
        this.personProperties = personProperties;
        this.remoteConfig = remoteConfig;
        this.payloadsHandler = payloadsHandler;
    }

    public void addGroupProperties(String groupType, Map properties) {
        // A new map is stored instead of changing the old one, so a body that already holds the
        // old inner map is unaffected; old {a:1, b:2} plus {b:3} gives {a:1, b:3}.
        Map merged = new LinkedHashMap();
        Map old = groupProperties.get(groupType);
        if (old != null) {
            merged.putAll(old);
        }
        merged.putAll(properties);
        groupProperties.put(groupType, merged);
    }

    /** The result of one flag, or null when the flags don't hold it. */
    public static sc.FlagResult flagResult(RemoteFlags remote, String key) {
        Object value = remote.flagValues.get(key);
        if (value == null) {
            return null;
        }
        Object payloads = remote.payloadsHandler.sdk.flagPayloads;
        Object payload = payloads instanceof Map ? ((Map) payloads).get(key) : null;
        // A Boolean becomes the enabled state with no variant; any other value means enabled with
        // that value as the variant, so "test" gives FlagResult(key, true, "test", payload).
        return value instanceof Boolean ? new sc.FlagResult(key, (Boolean) value, null, payload) : new sc.FlagResult(key, true, value, payload);
    }

    /** Forgets the loaded flags. */
    public void clear() {
        flagValues.clear();
        groupProperties.clear();
    }

    /** The keys of the flags that are on. */
    public List enabledFlags() {
        List keys = new ArrayList();
        for (Map.Entry<String, Object> entry : flagValues.entrySet()) {
            // Only an exact Boolean.FALSE counts as off, so {a: true, b: false, c: "test"} gives
            // [a, c].
            if (!Boolean.FALSE.equals(entry.getValue())) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }

    /** Loads flags and remote config for these ids, then calls both callbacks. */
    public void loadFlags(String distinctId, String anonymousId, Map groups, sc.FlagsCallback internal, sc.FlagsCallback callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("api_key", config.projectToken);
        body.put("distinct_id", distinctId);
        body.put("$anon_distinct_id", anonymousId);
        if (groups != null) {
            body.put("groups", groups);
        }
        Map person = personProperties.get();
        if (person != null) {
            body.put("person_properties", person);
        }
        if (!groupProperties.isEmpty()) {
            // A shallow copy is taken now, so groups added while the request runs don't change
            // this body.
            body.put("group_properties", new LinkedHashMap<>(groupProperties));
        }
        Map response;
        try {
            response = api.flags(body);
        } catch (Throwable t) {
            config.logger.log("Loading feature flags failed: " + t + ".");
            // On failure the old flags and the loaded state are left untouched, and neither
            // callback runs.
            return;
        }
        Object flags = response.get("featureFlags");
        // Flags are replaced only when the reply has a featureFlags map; otherwise the previous
        // values stay.
        if (flags instanceof Map) {
            flagValues.clear();
            flagValues.putAll((Map<String, Object>) flags);
        }
        Object payloads = response.get("featureFlagPayloads");
        payloadsHandler.onLoaded(payloads instanceof Map ? (Map) payloads : new LinkedHashMap());
        remoteConfig.apply(response);
        loaded.set(true);
        // The internal callback runs before the caller's, and a null one is skipped.
        for (sc.FlagsCallback cb : new sc.FlagsCallback[]{internal, callback}) {
            if (cb != null) {
                cb.loaded();
            }
        }
    }
}
