package sc;

import ad.KeyValueStorage;

import app.push.PushController;
import app.push.Queue;
import app.push.SessionTracker;
import app.push.RemoteFlags;
import app.push.LogsQueue;
import app.push.FlagsLoadTask;

import com.brimelio.BrimeLioEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The SDK core: one instance, y0, set up from a config by AnalyticsBridge.setup. It keeps the
 * identity in storage, captures events into the batch queue and reports flag use.
 */
public final class SdkCore extends SdkBase implements CaptureApi {
    public static final SdkCore y0 = new SdkCore();

    /** Project tokens that have a set-up instance. */
    public static final Set<String> z0 = ConcurrentHashMap.newKeySet();

    public volatile boolean a_3;
    public final Object b = new Object();
    public final Object c = new Object();

    /** Storage used when the config brings none. */
    public final KeyValueStorage f = new ad.MemoryStorage();

    public volatile Queue e;
    public volatile Queue c0;
    public volatile LogsQueue d0;
    public volatile PushController e0;

    // Executors of the batch queue, replay queue, logs queue, remote flags, legacy flusher and push.
    public final ScheduledExecutorService L = executor("BrimeLioQueue");
    public final ScheduledExecutorService M = executor("BrimeLioReplayQueue");
    public final ScheduledExecutorService N = executor("BrimeLioLogsQueue");
    public final ScheduledExecutorService O = executor("BrimeLioRemoteConfig");
    public final ScheduledExecutorService P = executor("BrimeLioLegacyFlusher");
    public final ScheduledExecutorService Q = executor("BrimeLioPush");

    /** Flags are in use. */
    public volatile boolean R = true;
    public volatile boolean n0;
    public volatile boolean v0;

    /** Flag calls already reported in this session ("key=value"). */
    public final Set<String> k0 = ConcurrentHashMap.newKeySet();
    public volatile String f0;

    public final Object S = new Object();
    public final Object U = new Object();
    public final Object V = new Object();
    public final Object W = new Object();
    public final Object Y = new Object();
    public final Object Z = new Object();

    /** Flag payloads (Y), flags loaded (U), error tracking on (W), person properties for flags (S). */
    public Map l0;
    public boolean q0;
    public boolean r0;
    public Map t0;

    /** The last setPersonProperties call (Z), for the duplicate check. */
    public Object a0;
    public boolean b0;

    public dd.SurveysDelegate o0;
    public bd.ExceptionSteps p0;

    /** The SDK's own on-flags callback: the flags are loaded. */
    public final FlagsCallback s0 = () -> {
        synchronized (U) {
            q0 = true;
        }
    };

    private final List<Object> installed = new ArrayList<>();

    private static ScheduledExecutorService executor(String name) {
        return Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    /** A copy of log attributes, so later changes by the caller are not seen. */
    public static Map q(Map attributes) {
        return new LinkedHashMap(attributes);
    }

    @Override
    public boolean e() {
        return a_3;
    }

    @Override
    public KeyValueStorage d() {
        app.config.ReplayContext config = d;
        return config != null && config.N != null ? config.N : f;
    }

    /** Opted out: read back from storage when the config persists it. */
    public boolean H() {
        app.config.ReplayContext config = d;
        if (config == null) {
            return false;
        }
        synchronized (c) {
            if (config.z) {
                Object stored = d().get("opt-out", null);
                if (stored instanceof Boolean) {
                    config.optOut = (Boolean) stored;
                }
            }
            return config.optOut;
        }
    }

    @Override
    public boolean f() {
        return H();
    }

    /** Person APIs are refused while opted out. */
    public boolean P(String api, boolean silent) {
        if (!H()) {
            return true;
        }
        if (!silent) {
            Q(api + " was called while opted out. This call will be ignored.");
        }
        return false;
    }

    public void Q(String message) {
        app.config.ReplayContext config = d;
        if (config != null && config.logger != null) {
            config.logger.log(message);
        }
    }

    /** The anonymous id, made once and kept in storage. */
    public String u() {
        KeyValueStorage storage = d();
        synchronized (storage) {
            Object id = storage.get("anonymousId", null);
            if (id instanceof String && !((String) id).isEmpty()) {
                return (String) id;
            }
            String made = UUID.randomUUID().toString();
            storage.put(made, "anonymousId");
            return made;
        }
    }

    /** The distinct id: the identified one, else the anonymous id. */
    public String w() {
        Object id = d().get("distinctId", null);
        return id instanceof String && !((String) id).trim().isEmpty() ? (String) id : u();
    }

    public RemoteFlags z() {
        app.config.ReplayContext config = d;
        return config == null ? null : (RemoteFlags) config.R;
    }

    Map groups() {
        Object groups = d().get("groups", null);
        return groups instanceof Map ? (Map) groups : null;
    }

    /** Reloads the flags on the remote flags' executor, then calls back. */
    public void O(FlagsCallback callback) {
        RemoteFlags remote = z();
        if (remote != null) {
            util.IoUtils.submitSafely(new FlagsLoadTask(remote, s0, callback, w(), u(), groups(), 0), remote.executor);
        }
    }

    /** Calls back now, from the flags already loaded. */
    public void J(FlagsCallback callback) {
        if (callback != null) {
            try {
                callback.a();
            } catch (Throwable t) {
                Q("Error in feature flags callback: " + t + ".");
            }
        }
    }

    /** Applies the remote config kept in storage: error tracking is on when it says so. */
    public void K(app.config.ReplayContext config, boolean reloaded) {
        Object errorTracking = d().get("errorTracking", null);
        boolean on = errorTracking instanceof Map && Boolean.TRUE.equals(((Map) errorTracking).get("autocaptureExceptions"));
        synchronized (W) {
            r0 = on;
        }
    }

    /** The integrations of the config. */
    public List n() {
        List list = new ArrayList();
        app.config.ReplayContext config = d;
        if (config != null) {
            for (Object integration : config.b()) {
                list.add(integration);
            }
        }
        return list;
    }

    /** Installs the integrations; ones already installed are left as they are. */
    public void D(List integrations, boolean first, boolean intercept) {
        for (Object integration : integrations) {
            if (!(integration instanceof integration.Integration)) {
                continue;
            }
            synchronized (installed) {
                if (installed.contains(integration)) {
                    continue;
                }
                installed.add(integration);
            }
            try {
                ((integration.Integration) integration).install(this);
            } catch (Throwable t) {
                Q("Integration " + integration.getClass().getName() + " failed to install: " + t + ".");
            }
        }
    }

    /** Uninstalls what D installed. */
    public void b0() {
        List<Object> list;
        synchronized (installed) {
            list = new ArrayList<>(installed);
            installed.clear();
        }
        for (Object integration : list) {
            try {
                ((integration.Integration) integration).uninstall();
            } catch (Throwable t) {
                Q("Integration " + integration.getClass().getName() + " failed to uninstall: " + t + ".");
            }
        }
    }

    /** Flushes the batch, replay and logs queues. */
    public void c() {
        if (!e()) {
            return;
        }
        Queue batch = e;
        if (batch != null) {
            batch.flush();
        }
        Queue replay = c0;
        if (replay != null) {
            replay.flush();
        }
        LogsQueue logs = d0;
        if (logs != null) {
            logs.flush();
        }
    }

    /** Ends the session. */
    public void t() {
        synchronized (SessionTracker.lock) {
            SessionTracker.sessionId = SessionTracker.NIL_UUID;
            SessionTracker.sessionStartMillis = 0L;
            SessionTracker.lastEventMillis = 0L;
        }
    }

    /** Starts a new session. */
    public void Y() {
        long now = System.currentTimeMillis();
        synchronized (SessionTracker.lock) {
            SessionTracker.sessionId = UUID.randomUUID();
            SessionTracker.sessionStartMillis = now;
            SessionTracker.lastEventMillis = now;
        }
    }

    /** Keeps the app's version and build, which survive reset. */
    public void I(app.config.ReplayContext config, Object serializer) {
        if (config.context instanceof android.content.Context) {
            android.content.Context context = (android.content.Context) config.context;
            try {
                android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                d().put(info.versionName, "version");
                d().put(String.valueOf(info.getLongVersionCode()), "build");
            } catch (Throwable t) {
                Q("Reading the app version failed: " + t + ".");
            }
        }
    }

    /** Makes sure the anonymous id exists before anything is captured. */
    public void l(app.config.ReplayContext config) {
        u();
    }

    /** Loads the persisted opt-out state and the kept remote config. */
    public void v() {
        H();
        K(d, false);
    }

    public void L(app.config.ReplayContext config) {
        Q("BrimeLio SDK is set up for project token " + config.projectToken + ".");
    }

    /** Merges person properties kept for flag evaluation. */
    public void V(Map properties) {
        synchronized (S) {
            Map merged = t0 == null ? new LinkedHashMap() : new LinkedHashMap(t0);
            merged.putAll(properties);
            t0 = merged;
        }
    }

    /** False, with dupMessage logged, when the call repeats the last one. */
    public boolean X(String distinctId, Map userProperties, Map userPropertiesSetOnce, String dupMessage) {
        List call = java.util.Arrays.asList(distinctId, userProperties, userPropertiesSetOnce);
        synchronized (Z) {
            if (call.equals(a0)) {
                Q(dupMessage);
                return false;
            }
            a0 = call;
            b0 = true;
            return true;
        }
    }

    /** Reports a flag call once per key and value, unless sendEvent is false. */
    public void S(String key, Object value, Boolean sendEvent) {
        if (Boolean.FALSE.equals(sendEvent) || !k0.add(key + "=" + value)) {
            return;
        }
        Map props = new LinkedHashMap();
        props.put("$feature_flag", key);
        props.put("$feature_flag_response", value);
        a("$feature_flag_called", null, props, null, null, null, new Date());
    }

    /** A flag's value (variant, else enabled state), or the default when it is unknown. */
    public Object x(String key, Object defaultValue, Boolean sendEvent) {
        RemoteFlags remote = z();
        if (!e() || remote == null) {
            return defaultValue;
        }
        Object value = remote.flagValues.get(key);
        S(key, value, sendEvent);
        return value == null ? defaultValue : value;
    }

    public boolean E(String key) {
        Object value = x(key, false, true);
        return value instanceof Boolean ? (Boolean) value : value instanceof String && !((String) value).isEmpty();
    }

    /** A log record may be queued while logs are on. */
    public boolean k(app.config.ReplayContext config) {
        return config.s != null && config.s.enabled;
    }

    public void p(String event, String distinctId, String deviceId, Map properties) {
        Map props = properties == null ? new LinkedHashMap() : new LinkedHashMap(properties);
        if (deviceId != null) {
            props.put("$device_id", deviceId);
        }
        a(event, distinctId, props, null, null, null, new Date());
    }

    @Override
    public void i(String event, String distinctId, Map properties, Map userProperties, Map groups, Date timestamp) {
        a(event, distinctId, properties, userProperties, null, groups, timestamp);
    }

    /** Builds the event and adds it to the batch queue; nothing while not set up or opted out. */
    @Override
    public void a(String event, String distinctId, Map properties, Map userProperties, Map userPropertiesSetOnce, Map groups, Date timestamp) {
        Queue batch = e;
        if (!e() || H() || batch == null) {
            return;
        }
        Map<String, Object> props = new LinkedHashMap<>();
        if (properties != null) {
            props.putAll(properties);
        }
        if (userProperties != null) {
            props.put("$set", userProperties);
        }
        if (userPropertiesSetOnce != null) {
            props.put("$set_once", userPropertiesSetOnce);
        }
        Map allGroups = groups != null ? groups : groups();
        if (allGroups != null && !allGroups.isEmpty()) {
            props.put("$groups", allGroups);
        }
        UUID session = SessionTracker.getSessionIdOrNull();
        if (session != null) {
            props.put("$session_id", session.toString());
        }
        String id = distinctId != null ? distinctId : w();
        batch.add(new BrimeLioEvent(event, id, props, timestamp != null ? timestamp : new Date(), UUID.randomUUID()));
    }
}
