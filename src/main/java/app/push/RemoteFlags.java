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
    public final app.config.ReplayContext a;
    public final PushSubscriptionApi b;
    public final ExecutorService c;
    public final sc.PersonPropertiesSource f;
    public final sc.RemoteConfigHandler e;
    public final sc.FlagPayloadsHandler g;

    /** The remote config was loaded. */
    public final AtomicBoolean i = new AtomicBoolean();

    /** Flag values: true/false or the variant. */
    public final Map<String, Object> t = new ConcurrentHashMap<>();

    /** Group properties by group type, sent for flag evaluation. */
    public final Map<String, Map> h = new ConcurrentHashMap<>();

    public RemoteFlags(app.config.ReplayContext config, PushSubscriptionApi api, ExecutorService executor, sc.PersonPropertiesSource personProperties, sc.RemoteConfigHandler remoteConfig, sc.FlagPayloadsHandler loaded) {
        this.a = config;
        this.b = api;
        this.c = executor;
        this.f = personProperties;
        this.e = remoteConfig;
        this.g = loaded;
    }

    public void H(String groupType, Map properties) {
        Map merged = new LinkedHashMap();
        Map old = h.get(groupType);
        if (old != null) {
            merged.putAll(old);
        }
        merged.putAll(properties);
        h.put(groupType, merged);
    }

    /** The result of one flag, or null when the flags don't hold it. */
    public static sc.FlagResult i(RemoteFlags remote, String key) {
        Object value = remote.t.get(key);
        if (value == null) {
            return null;
        }
        Object payloads = remote.g.sdk.flagPayloads;
        Object payload = payloads instanceof Map ? ((Map) payloads).get(key) : null;
        return value instanceof Boolean ? new sc.FlagResult(key, (Boolean) value, null, payload) : new sc.FlagResult(key, true, value, payload);
    }

    /** Forgets the loaded flags. */
    public void c() {
        t.clear();
        h.clear();
    }

    /** The keys of the flags that are on. */
    public List g() {
        List keys = new ArrayList();
        for (Map.Entry<String, Object> entry : t.entrySet()) {
            if (!Boolean.FALSE.equals(entry.getValue())) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }

    /** Loads flags and remote config for these ids, then calls both callbacks. */
    public void d(String distinctId, String anonymousId, Map groups, sc.FlagsCallback internal, sc.FlagsCallback callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("api_key", a.projectToken);
        body.put("distinct_id", distinctId);
        body.put("$anon_distinct_id", anonymousId);
        if (groups != null) {
            body.put("groups", groups);
        }
        Map person = f.get();
        if (person != null) {
            body.put("person_properties", person);
        }
        if (!h.isEmpty()) {
            body.put("group_properties", new LinkedHashMap<>(h));
        }
        Map response;
        try {
            response = b.flags(body);
        } catch (Throwable t) {
            a.logger.log("Loading feature flags failed: " + t + ".");
            return;
        }
        Object flags = response.get("featureFlags");
        if (flags instanceof Map) {
            t.clear();
            t.putAll((Map<String, Object>) flags);
        }
        Object payloads = response.get("featureFlagPayloads");
        g.onLoaded(payloads instanceof Map ? (Map) payloads : new LinkedHashMap());
        e.apply(response);
        i.set(true);
        for (sc.FlagsCallback cb : new sc.FlagsCallback[]{internal, callback}) {
            if (cb != null) {
                cb.loaded();
            }
        }
    }
}
