/*
 * Holds the single SDK instance that callers reach through INSTANCE, and turns calls into events.
 * Capture checks the enabled and opt-out state, then adds person, group and session data, and
 * appends the event to the batch queue. Storage comes from the volatile config, with an in-memory
 * store as fallback. Each method reads config or a queue once into a local, so its null check and
 * its use see the same object. Flag reads report each key and value pair once. Flag, person, group
 * and error-tracking state each have their own lock.
 */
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
 * The SDK core: one instance, INSTANCE, set up from a config by AnalyticsBridge.setup. It keeps
 * the identity in storage, captures events into the batch queue and reports flag use.
 */
public final class SdkCore extends SdkBase implements CaptureApi {
    public static final SdkCore INSTANCE = new SdkCore();

    /** Project tokens that have a set-up instance. */
    public static final Set<String> activeTokens = ConcurrentHashMap.newKeySet();

    /**
     * Read by isEnabled; while it is false, capture and flush do nothing and flag reads return
     * their default.
     */
    public volatile boolean enabled;
    public final Object setupLock = new Object();
    /**
     * Taken by loadOptOut, so reading storage and copying the value into config.optOut happen as
     * one step.
     */
    public final Object optOutLock = new Object();

    /** Storage used when the config brings none. */
    public final KeyValueStorage memoryStorage = new ad.MemoryStorage();

    /**
     * Each queue field is volatile and is read once into a local before use, so the null check and
     * the call see the same queue.
     */
    public volatile Queue batchQueue;
    public volatile Queue replayQueue;
    public volatile LogsQueue logsQueue;
    public volatile PushController pushController;

    // Executors of the batch queue, replay queue, logs queue, remote flags, legacy flusher and push.
    public final ScheduledExecutorService queueExecutor = executor("BrimeLioQueue");
    public final ScheduledExecutorService replayExecutor = executor("BrimeLioReplayQueue");
    public final ScheduledExecutorService logsExecutor = executor("BrimeLioLogsQueue");
    public final ScheduledExecutorService flagsExecutor = executor("BrimeLioRemoteConfig");
    public final ScheduledExecutorService legacyFlusherExecutor = executor("BrimeLioLegacyFlusher");
    public final ScheduledExecutorService pushExecutor = executor("BrimeLioPush");

    /** Flags are in use. */
    public volatile boolean flagsEnabled = true;
    public volatile boolean interceptIntegrations;
    public volatile boolean optStateChanged;

    /** Flag calls already reported in this session ("key=value"). */
    public final Set<String> reportedFlagCalls = ConcurrentHashMap.newKeySet();
    public volatile String screenName;

    /**
     * Separate locks let payloads, load state, groups, error tracking, person properties and the
     * last person call change without blocking one another.
     */
    public final Object personPropertiesLock = new Object();
    public final Object flagsLoadedLock = new Object();
    public final Object groupsLock = new Object();
    public final Object errorTrackingLock = new Object();
    public final Object flagPayloadsLock = new Object();
    public final Object lastPersonCallLock = new Object();

    /** Under flagPayloadsLock, flagsLoadedLock, errorTrackingLock and personPropertiesLock in turn. */
    public Map flagPayloads;
    /**
     * Set to true under flagsLoadedLock by both onFlagsLoaded and FlagPayloadsHandler.
     */
    public boolean flagsLoaded;
    /**
     * Written only by applyRemoteConfig, under errorTrackingLock.
     */
    public boolean errorTrackingEnabled;
    public Map personPropertiesForFlags;

    /** The last setPersonProperties call, under lastPersonCallLock, for the duplicate check. */
    public Object lastPersonCall;
    /**
     * Set to true by isNewPersonCall the first time a call is recorded.
     */
    public boolean personCallRecorded;

    public dd.SurveysDelegate surveys;
    public bd.ExceptionSteps exceptionSteps;

    /** The SDK's own on-flags callback: the flags are loaded. */
    public final FlagsCallback onFlagsLoaded = () -> {
        synchronized (flagsLoadedLock) {
            // Sets the same flag as FlagPayloadsHandler, but leaves flagPayloads as they are.
            flagsLoaded = true;
        }
    };

    /**
     * Integrations already installed, guarded by the list's own monitor; installIntegrations adds
     * to it and uninstallIntegrations empties it.
     */
    private final List<Object> installed = new ArrayList<>();

    private static ScheduledExecutorService executor(String name) {
        // Each executor has one daemon thread, so its tasks run one at a time in submission order,
        // and pending work does not keep the process alive.
        return Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    /** A copy of log attributes, so later changes by the caller are not seen. */
    public static Map copyAttributes(Map attributes) {
        // The copy keeps the caller's key order, but the values inside are shared, not copied.
        return new LinkedHashMap(attributes);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public KeyValueStorage storage() {
        app.config.ReplayContext config = this.config;
        // Reads the volatile config once, so the null check and the returned storage come from the
        // same config.
        return config != null && config.storage != null ? config.storage : memoryStorage;
    }

    /** Opted out: read back from storage when the config persists it. */
    public boolean loadOptOut() {
        app.config.ReplayContext config = this.config;
        // With no config, the answer is "not opted out".
        if (config == null) {
            return false;
        }
        synchronized (optOutLock) {
            if (config.persistOptOut) {
                // A stored Boolean overrides config.optOut; a missing or non-Boolean value leaves
                // config.optOut as it was.
                Object stored = storage().get("opt-out", null);
                if (stored instanceof Boolean) {
                    config.optOut = (Boolean) stored;
                }
            }
            return config.optOut;
        }
    }

    @Override
    public boolean isOptOut() {
        // When opt-out is persisted, this reads storage on every call.
        return loadOptOut();
    }

    /** Person APIs are refused while opted out. */
    public boolean notOptedOut(String api, boolean silent) {
        if (!loadOptOut()) {
            return true;
        }
        // With silent set, the call is refused without a log line.
        if (!silent) {
            log(api + " was called while opted out. This call will be ignored.");
        }
        return false;
    }

    public void log(String message) {
        app.config.ReplayContext config = this.config;
        // Messages are dropped when there is no config or no logger.
        if (config != null && config.logger != null) {
            config.logger.log(message);
        }
    }

    /** The anonymous id, made once and kept in storage. */
    public String anonymousId() {
        KeyValueStorage storage = storage();
        // Locking the storage object makes check-and-create one step, so two threads asking at
        // once get the same new id instead of each storing its own.
        synchronized (storage) {
            Object id = storage.get("anonymousId", null);
            // An empty stored id counts as missing and is replaced.
            if (id instanceof String && !((String) id).isEmpty()) {
                return (String) id;
            }
            String made = UUID.randomUUID().toString();
            storage.put(made, "anonymousId");
            return made;
        }
    }

    /** The distinct id: the identified one, else the anonymous id. */
    public String distinctId() {
        Object id = storage().get("distinctId", null);
        // A blank identified id, for example "  ", falls back to the anonymous id, which may be
        // created at this point.
        return id instanceof String && !((String) id).trim().isEmpty() ? (String) id : anonymousId();
    }

    public RemoteFlags remoteFlags() {
        app.config.ReplayContext config = this.config;
        // Null before setup, which makes the flag methods return early.
        return config == null ? null : (RemoteFlags) config.remoteFlags;
    }

    Map groups() {
        Object groups = storage().get("groups", null);
        // A stored value that is not a Map, such as a String, reads as no groups.
        return groups instanceof Map ? (Map) groups : null;
    }

    /** Reloads the flags on the remote flags' executor, then calls back. */
    public void reloadFlags(FlagsCallback callback) {
        RemoteFlags remote = remoteFlags();
        // Without remote flags nothing is submitted, and callback is not called. The task takes
        // the ids and groups as they are when it is submitted, and a refused submission is dropped
        // without notice.
        if (remote != null) {
            util.IoUtils.submitSafely(new FlagsLoadTask(remote, onFlagsLoaded, callback, distinctId(), anonymousId(), groups(), 0), remote.executor);
        }
    }

    /** Calls back now, from the flags already loaded. */
    public void callFlagsCallback(FlagsCallback callback) {
        if (callback != null) {
            // A throwing callback is logged and swallowed, so the exception never reaches the
            // caller.
            try {
                callback.loaded();
            } catch (Throwable t) {
                log("Error in feature flags callback: " + t + ".");
            }
        }
    }

    /** Applies the remote config kept in storage: error tracking is on when it says so. */
    public void applyRemoteConfig(app.config.ReplayContext config, boolean reloaded) {
        Object errorTracking = storage().get("errorTracking", null);
        // Error tracking is on only when the stored section is a Map whose autocaptureExceptions
        // is Boolean.TRUE; for example, the String "true" leaves it off.
        boolean on = errorTracking instanceof Map && Boolean.TRUE.equals(((Map) errorTracking).get("autocaptureExceptions"));
        synchronized (errorTrackingLock) {
            errorTrackingEnabled = on;
        }
    }

    /** The integrations of the config. */
    public List integrations() {
        // Returns a fresh list, which is empty without a config, so changes to it do not reach the
        // config.
        List list = new ArrayList();
        app.config.ReplayContext config = this.config;
        if (config != null) {
            for (Object integration : config.integrations()) {
                list.add(integration);
            }
        }
        return list;
    }

    /** Installs the integrations; ones already installed are left as they are. */
    public void installIntegrations(List integrations, boolean first, boolean intercept) {
        for (Object integration : integrations) {
            // Entries that are not Integration instances are skipped without a log line.
            if (!(integration instanceof integration.Integration)) {
                continue;
            }
            synchronized (installed) {
                // Check and add happen under one lock, so concurrent calls install each
                // integration once. The integration is recorded before install runs, so one whose
                // install throws stays recorded and is not retried. uninstallIntegrations still
                // calls its uninstall.
                if (installed.contains(integration)) {
                    continue;
                }
                installed.add(integration);
            }
            // install runs outside the lock; a Throwable from it is logged, and the loop goes on
            // with the next integration.
            try {
                ((integration.Integration) integration).install(this);
            } catch (Throwable t) {
                log("Integration " + integration.getClass().getName() + " failed to install: " + t + ".");
            }
        }
    }

    /** Uninstalls what installIntegrations installed. */
    public void uninstallIntegrations() {
        List<Object> list;
        synchronized (installed) {
            // The list is copied and cleared under the lock, then the integrations are uninstalled
            // outside it. After this, a later installIntegrations can install the same
            // integrations again.
            list = new ArrayList<>(installed);
            installed.clear();
        }
        for (Object integration : list) {
            try {
                ((integration.Integration) integration).uninstall();
            } catch (Throwable t) {
                log("Integration " + integration.getClass().getName() + " failed to uninstall: " + t + ".");
            }
        }
    }

    /** Flushes the batch, replay and logs queues. */
    public void flush() {
        // Nothing is flushed while the SDK is not enabled, and each queue is read once and may be
        // absent.
        if (!isEnabled()) {
            return;
        }
        Queue batch = batchQueue;
        if (batch != null) {
            batch.flush();
        }
        Queue replay = replayQueue;
        if (replay != null) {
            replay.flush();
        }
        LogsQueue logs = logsQueue;
        if (logs != null) {
            logs.flush();
        }
    }

    /** Ends the session. */
    public void endSession() {
        synchronized (SessionTracker.lock) {
            // NIL_UUID with zero times marks that there is no session; all three fields change
            // together under the tracker's lock.
            SessionTracker.sessionId = SessionTracker.NIL_UUID;
            SessionTracker.sessionStartMillis = 0L;
            SessionTracker.lastEventMillis = 0L;
        }
    }

    /** Starts a new session. */
    public void startSession() {
        // The time is read once before locking, so the start time and the last-event time hold the
        // same value.
        long now = System.currentTimeMillis();
        synchronized (SessionTracker.lock) {
            SessionTracker.sessionId = UUID.randomUUID();
            SessionTracker.sessionStartMillis = now;
            SessionTracker.lastEventMillis = now;
        }
    }

    /** Keeps the app's version and build, which survive reset. */
    public void keepAppVersion(app.config.ReplayContext config, Object serializer) {
        // Only an Android Context is read; any other context leaves version and build untouched.
        if (config.context instanceof android.content.Context) {
            android.content.Context context = (android.content.Context) config.context;
            // Any failure, such as an unknown package name, is logged and leaves the stored
            // version and build as they were.
            try {
                android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                storage().put(info.versionName, "version");
                // The version code is stored as a String; for example, 42 becomes "42".
                storage().put(String.valueOf(info.getLongVersionCode()), "build");
            } catch (Throwable t) {
                log("Reading the app version failed: " + t + ".");
            }
        }
    }

    /** Makes sure the anonymous id exists before anything is captured. */
    public void ensureAnonymousId(app.config.ReplayContext config) {
        // The returned id is discarded; the call creates and stores it when it is missing.
        anonymousId();
    }

    /** Loads the persisted opt-out state and the kept remote config. */
    public void loadState() {
        // Opt-out is loaded before the remote config is applied, and both read the storage of the
        // current config.
        loadOptOut();
        applyRemoteConfig(config, false);
    }

    public void logSetUp(app.config.ReplayContext config) {
        log("BrimeLio SDK is set up for project token " + config.projectToken + ".");
    }

    /** Merges person properties kept for flag evaluation. */
    public void mergePersonProperties(Map properties) {
        synchronized (personPropertiesLock) {
            // Copy-on-write: the merged map replaces the field, and later keys win. For example,
            // {a=1} merged with {a=2, b=3} gives {a=2, b=3}.
            Map merged = personPropertiesForFlags == null ? new LinkedHashMap() : new LinkedHashMap(personPropertiesForFlags);
            merged.putAll(properties);
            personPropertiesForFlags = merged;
        }
    }

    /** False, with dupMessage logged, when the call repeats the last one. */
    public boolean isNewPersonCall(String distinctId, Map userProperties, Map userPropertiesSetOnce, String dupMessage) {
        // Arrays.asList compares element by element with equals, so maps with the same entries
        // match even when they are different objects. Only the last call is remembered, so the
        // calls A, B, A all count as new.
        List call = java.util.Arrays.asList(distinctId, userProperties, userPropertiesSetOnce);
        synchronized (lastPersonCallLock) {
            if (call.equals(lastPersonCall)) {
                log(dupMessage);
                return false;
            }
            lastPersonCall = call;
            personCallRecorded = true;
            return true;
        }
    }

    /** Reports a flag call once per key and value, unless sendEvent is false. */
    public void reportFlagCall(String key, Object value, Boolean sendEvent) {
        // A null sendEvent counts as true. The set's add returns false for a repeat, so
        // "beta=true" is reported once, while "beta=false" is a separate report.
        if (Boolean.FALSE.equals(sendEvent) || !reportedFlagCalls.add(key + "=" + value)) {
            return;
        }
        Map props = new LinkedHashMap();
        props.put("$feature_flag", key);
        props.put("$feature_flag_response", value);
        // A null distinctId makes capture use distinctId(). Capture still drops the event when the
        // SDK is disabled or opted out, but the key stays in reportedFlagCalls.
        capture("$feature_flag_called", null, props, null, null, null, new Date());
    }

    /** A flag's value (variant, else enabled state), or the default when it is unknown. */
    public Object getFeatureFlag(String key, Object defaultValue, Boolean sendEvent) {
        RemoteFlags remote = remoteFlags();
        // Neither a report nor a lookup happens while the SDK is disabled or has no remote flags.
        if (!isEnabled() || remote == null) {
            return defaultValue;
        }
        Object value = remote.flagValues.get(key);
        // The call is reported before the default is applied, so an unknown flag is reported with
        // a null value, for example "beta=null".
        reportFlagCall(key, value, sendEvent);
        return value == null ? defaultValue : value;
    }

    public boolean isFeatureEnabled(String key) {
        Object value = getFeatureFlag(key, false, true);
        // A Boolean is returned as it is, and a non-empty String variant such as "control" counts
        // as true. An unknown flag yields the default false.
        return value instanceof Boolean ? (Boolean) value : value instanceof String && !((String) value).isEmpty();
    }

    /** A log record may be queued while logs are on. */
    public boolean logsEnabled(app.config.ReplayContext config) {
        // Missing logs options mean logs are off.
        return config.logsOptions != null && config.logsOptions.enabled;
    }

    public void captureEvent(String event, String distinctId, String deviceId, Map properties) {
        // The caller's map is copied, and a non-null deviceId replaces any "$device_id" it already
        // has.
        Map props = properties == null ? new LinkedHashMap() : new LinkedHashMap(properties);
        if (deviceId != null) {
            props.put("$device_id", deviceId);
        }
        capture(event, distinctId, props, null, null, null, new Date());
    }

    @Override
    public void capture(String event, String distinctId, Map properties, Map userProperties, Map groups, Date timestamp) {
        // SdkCore also overrides the seven-argument capture, so both overloads end in the same
        // body and CaptureApi's default merge is not used here.
        capture(event, distinctId, properties, userProperties, null, groups, timestamp);
    }

    /** Builds the event and adds it to the batch queue; nothing while not set up or opted out. */
    @Override
    public void capture(String event, String distinctId, Map properties, Map userProperties, Map userPropertiesSetOnce, Map groups, Date timestamp) {
        Queue batch = batchQueue;
        // batchQueue is read once. Because loadOptOut comes after isEnabled, storage is read only
        // while the SDK is enabled.
        if (!isEnabled() || loadOptOut() || batch == null) {
            return;
        }
        // The fixed keys are put after the caller's properties, so $set, $set_once and $groups
        // replace any same-named keys there.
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
        // An explicit groups map wins even when it is empty: {} adds no $groups and skips the
        // stored groups.
        Map allGroups = groups != null ? groups : groups();
        if (allGroups != null && !allGroups.isEmpty()) {
            props.put("$groups", allGroups);
        }
        // $session_id is added only while the tracker reports a session.
        UUID session = SessionTracker.getSessionIdOrNull();
        if (session != null) {
            props.put("$session_id", session.toString());
        }
        // A null distinctId becomes the stored or anonymous id, a null timestamp becomes now, and
        // every event gets a new random UUID.
        String id = distinctId != null ? distinctId : distinctId();
        batch.add(new BrimeLioEvent(event, id, props, timestamp != null ? timestamp : new Date(), UUID.randomUUID()));
    }
}
