/*
 * Bundles many unrelated roles into one class: a replay event queue, a string queue stored in
 * preferences, account profile callbacks, a key-parameter check, an audio focus request, HTTP
 * header setup, a timed subtitle cue renderer and dependency providers. Each constructor fixes
 * kind and decides what the five Object slots hold. Methods cast the slots to the types their own
 * constructor stored, so calling a method on a holder built for another role fails with
 * ClassCastException or reads the wrong data. In the replay role, construction starts a background
 * task. add and flush then route by the replay state in quinary, and migrateBuffer later moves
 * buffered files into the sink's queue directory.
 */
package app.replay.queue;

import app.background.BackgroundLog;
import app.background.RequestHolder;

import app.push.TaskDispatcher;
import app.push.TaskRunnable;
import app.push.QueueSink;
import app.push.Queue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFocusRequest;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import authstatus.StatusMapper;

import appinfo.PackageInfoCache;

import session.ConfigSource;
import session.FocusListener;
import session.ReplayConfig;
import session.ReplayOptions;
import session.ReplayPipeline;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.b0_2;
import com.google.android.gms.internal.firebase_auth_api.b1_2;
import com.google.android.gms.internal.firebase_auth_api.c9_2;
import com.google.android.gms.internal.firebase_auth_api.d2_2;
import com.google.android.gms.internal.firebase_auth_api.h5_2;
import com.google.android.gms.internal.firebase_auth_api.j0_2;
import com.google.android.gms.internal.firebase_auth_api.k1_2;
import com.google.android.gms.internal.firebase_auth_api.l1_2;
import com.google.android.gms.internal.firebase_auth_api.m1_2;
import com.google.android.gms.internal.firebase_auth_api.o4_2;
import com.google.android.gms.internal.firebase_auth_api.p1_2;
import com.google.android.gms.internal.firebase_auth_api.q0_2;
import com.google.android.gms.internal.firebase_auth_api.t2_2;
import com.google.android.gms.internal.firebase_auth_api.x9_2;
import com.google.android.gms.internal.firebase_auth_api.y1_2;
import com.google.android.gms.internal.firebase_auth_api.y4_2;
import com.google.android.gms.internal.measurement.ib_2;
import com.google.android.gms.internal.measurement.vd_2;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuthRegistrar;
import com.brimelio.BrimeLioEvent;

import analytics.EventTransformer;

import java.io.File;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import registry.HeartbeatService;

import util.ArrayUtils;

import client.ClientKey;

import compat.UserState;
import di.Provider;
import di.ProviderHolder;
import di.Supplier;
import support.ContextHolder;
import tracking.ReplaySource;
import tracking.SessionTracker;
import tracking.ReplayWriter;
import tracking.ReplayRecorder;
import webview.AssetConfig;
import webview.InstanceManager;
import webview.HelperFactory;
import webview.InstanceManagerApi;
import scheduling.ExecutorBundle;
import util.IoUtils;
import audio.FocusChangeListener;
import clock.ClockSource;
import audiofocus.AudioFocusConfig;
import inject.ProviderOf;
import player.AudioFocusHost;
import core.AppInstance;
import replay.ReplayState;
import messaging.BinaryMessenger;
import channels.MessageCodec;
import kotlin.collections.CollectionsKt;
import api.ApiClient;
import flags.FlagSet;
import heartbeat.HeartbeatCallable;
import heartbeat.HeartbeatTask;
import heartbeat.HeartbeatInfo;
import ids.HeartbeatProvider;
import cues.SpanBitmap;
import cues.TextLayoutBox;
import ttml.SpanMarker;
import ttml.SpanTree;
import ttml.SpanStyle;
import events.EventHolder;
import events.EventMeta;
import events.Serializer;
import events.Transformer;
import events.ResultCallback;
import components.ComponentSource;
import components.ComponentQualifier;
import components.ComponentListener;
import stage.BufferStage;
import subtitle.ReplayListener;
import buffer.ReplayBuffer;
import app.config.ReplayContext;
import replay.ReplayIntegration;
import recorder.ReplayStartTask;
import timing.TimeSource;
import app.common.ValueUtils;
import preconditions.Preconditions;
import refs.Wrapper;
import errors.LogSink;
import profile.ProfileBuilder;
import dispatch.ExecuteTask;

/**
 * Multi-purpose holder: {@link #kind} selects which of the five slots are used and how each method behaves.
 */
public final class StageHolder implements Provider, q0_2, BufferStage, ComponentListener, Queue, ReplayListener {
    /**
     * Fifth slot. Depending on kind it holds the replay state (assigned after construction), the
     * preferences executor, an error listener, the audio focus request, the locale header value or
     * the subtitle image map.
     */
    public Object quinary;

    /**
     * Fourth slot. Depending on kind it holds the replay disk buffer, the in-memory deque, token
     * info, the focus config, the context for runOnMain or the subtitle region map.
     */
    public Object quaternary;

    /**
     * Third slot. Several roles leave it null so that getHelper or applyHeaders can fill it lazily
     * on first use.
     */
    public Object tertiary;

    public Object secondary;

    /**
     * First slot. Depending on kind it holds the replay config, the preferences, the span tree, a
     * messenger or a newly built ApiClient.
     */
    public Object primary;

    /**
     * Fixed per constructor as 3, 4, 5, 6, 7, 8, 10, 12, 13, 14, 15, 16 or 17, or taken from the
     * generic constructor's last argument. get, j and zza_2 switch on it, and every other method
     * assumes the matching role.
     */
    public final int kind;

    /**
     * Replay queue role (kind 14). primary is the config, secondary the sink that normally
     * receives events, tertiary the executor and quaternary a disk-backed ReplayBuffer. quinary is
     * left null here, so add sends every event to the sink until a replay state is assigned.
     */
    public StageHolder(ReplayContext config, QueueSink sink, String storagePrefix, ScheduledExecutorService executor) {
        kind = 14;
        String queueName = config.projectToken;
        // Throws NullPointerException before any slot is filled when no executor is given.
        executor.getClass();
        primary = config;
        secondary = sink;
        tertiary = executor;
        if (storagePrefix != null) {
            new File(storagePrefix, queueName);
        }
        File file;
        if (storagePrefix != null) {
            // The buffer directory is "<prefix>-buffer/<projectToken>". For example, prefix
            // "/data/q" and key "replay" give "/data/q-buffer/replay", a sibling of the queue
            // directory that migrateBuffer later moves files into.
            file = new File(storagePrefix.concat("-buffer"), queueName);
        } else {
            // Without a prefix the buffer lives under the JVM temporary directory, with one
            // subdirectory per project token.
            file = new File(System.getProperty("java.io.tmpdir"), "brimelio-replay-buffer/" + queueName);
        }
        quaternary = new ReplayBuffer(file, config);
        // The start task runs on the executor, not on the caller's thread. A scheduling failure,
        // such as rejection by a shut-down executor, is swallowed, so construction still
        // completes.
        ReplayStartTask task = new ReplayStartTask(this, 1);
        try {
            executor.execute(task);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Preferences queue role (kind 16). primary is the preferences, secondary the storage key,
     * tertiary the item separator, quaternary the in-memory deque and quinary the executor.
     * fromPreferences fills the deque after construction.
     */
    public StageHolder(SharedPreferences p0, ScheduledThreadPoolExecutor p1) {
        this.kind = 16;
        this.quaternary = new ArrayDeque<>();
        this.primary = p0;
        this.secondary = "topic_operation_queue";
        this.tertiary = ",";
        this.quinary = p1;
    }

    /**
     * Profile update callback (kind 3). primary is the requested changes, secondary the current
     * user record, tertiary the store that receives the result, quaternary the token info and
     * quinary the listener that receives errors. The last argument is only null-checked and not
     * kept.
     */
    public StageHolder(ProfileBuilder p0, b0_2 p1, q0_2 p2, m1_2 p3, p1_2 p4, c9_2 p5) {
        this.kind = 3;
        this.primary = p0;
        this.secondary = p3;
        this.tertiary = p1;
        this.quaternary = p4;
        this.quinary = p2;
        Objects.requireNonNull(p5);
    }

    /**
     * Provider unlink callback (kind 5). secondary is the provider id to remove, tertiary the
     * token info and quaternary the store. primary is the request that receives errors, and
     * quinary is the request whose d field supplies the updater.
     */
    public StageHolder(com.google.android.gms.internal.firebase_auth_api.k p0,
            com.google.android.gms.internal.firebase_auth_api.k p1, p1_2 p2, String p3, b0_2 p4) {
        this.kind = 5;
        this.primary = p1;
        this.tertiary = p2;
        this.secondary = p3;
        this.quaternary = p4;
        this.quinary = p0;
    }

    /**
     * Profile lookup callback (kind 4). primary is the listener, secondary the store, tertiary the
     * token info, quaternary the requested changes and quinary the updater, which must be
     * non-null.
     */
    public StageHolder(ProfileBuilder p0, b0_2 p1, q0_2 p2, p1_2 p3, c9_2 p4) {
        this.kind = 4;
        this.primary = p2;
        this.secondary = p1;
        this.tertiary = p3;
        this.quaternary = p0;
        Objects.requireNonNull(p4);
        this.quinary = p4;
    }

    /**
     * Kind 8 starts primary as an empty concurrent map. The HashMap argument must be non-empty, or
     * checkArgument rejects it after the other slots are already set.
     */
    public StageHolder(EventTransformer p0, vd_2 p1, HashMap p2) {
        this.kind = 8;
        this.primary = new ConcurrentHashMap<>();
        p0.getClass();
        this.secondary = p0;
        p1.getClass();
        this.tertiary = p1;
        this.quinary = p2;
        ValueUtils.checkArgument(!p2.isEmpty());
        this.quaternary = ib_2.c;
    }

    /**
     * Audio focus role (kind 12). quaternary takes the host's focus config, and the request is
     * built at once, so quinary is ready before abandonFocus can be called.
     */
    public StageHolder(AudioFocusHost p0, TaskDispatcher p1, FocusListener p2) {
        this.kind = 12;
        this.primary = p0;
        this.secondary = p1;
        this.tertiary = p2;
        this.quaternary = p0.focusConfig;
        this.initFocusRequest();
    }

    /**
     * Key-parameter role (kind 7), normally reached through create after validation. secondary is
     * the type URL and quinary the optional id requirement.
     */
    public StageHolder(String s, t2_2 keyTemplate, y4_2 keyFormat, h5_2 outputPrefixType, Integer p3) {
        this.kind = 7;
        this.secondary = s;
        this.primary = keyTemplate;
        this.tertiary = keyFormat;
        this.quaternary = outputPrefixType;
        this.quinary = p3;
    }

    /**
     * Kind 13 leaves every slot null.
     */
    public StageHolder() {
        this.kind = 13;
    }

    /**
     * Kind 15 builds a new ApiClient for primary from the context, the default client key and
     * fixed options and settings. The other arguments fill the remaining slots in order.
     */
    public StageHolder(Context p0, AppInstance p1, HeartbeatProvider p2,
            com.google.android.gms.internal.firebase_auth_api.j_2 p3, ContextHolder p4) {
        this.kind = 15;
        com.google.android.gms.common.api.a_2 options = com.google.android.gms.common.api.b_2.l;
        com.google.android.gms.common.api.g_2 settings = com.google.android.gms.common.api.g_2.c;
        ClientKey clientKey = ApiClient.DEFAULT_KEY;
        ApiClient apiClient = new ApiClient(p0, clientKey, options, settings);
        this.primary = apiClient;
        this.secondary = p1;
        this.tertiary = p2;
        this.quaternary = p3;
        this.quinary = p4;
    }

    /**
     * Used for kinds without a dedicated constructor, such as 1 and 9, which get reads. Arguments
     * go into the slots in order, and the last one sets kind.
     */
    public StageHolder(Object p0, Object p1, Object p2, Object p3, Object p4, int p5) {
        this.kind = p5;
        this.primary = p0;
        this.secondary = p1;
        this.tertiary = p2;
        this.quaternary = p3;
        this.quinary = p4;
    }

    /**
     * Kind 10. primary is the messenger, secondary an instance manager over an API wrapper built
     * from that messenger, and quaternary the context that runOnMain checks. tertiary stays null
     * until getHelper creates it.
     */
    public StageHolder(BinaryMessenger p0, Context p1, AssetConfig p2) {
        this.kind = 10;
        p0.getClass();
        this.primary = p0;
        InstanceManagerApi holder = new InstanceManagerApi(p0);
        Wrapper strongReferenceWrapper = new Wrapper(holder, 16);
        this.secondary = new InstanceManager(strongReferenceWrapper);
        this.quaternary = p1;
        this.quinary = p2;
    }

    /**
     * Header role (kind 6). secondary becomes the client name with a fixed prefix. tertiary, the
     * package info, is built lazily by applyHeaders, and quinary holds the locale value that is
     * sent as a header.
     */
    public StageHolder(Context p0, AppInstance p1, String p2) {
        this.kind = 6;
        Preconditions.checkNotNull(p0);
        this.primary = p0;
        Preconditions.checkNotNull(p1);
        this.quaternary = p1;
        String postAction = "Android/Fallback/".concat(p2);
        this.secondary = postAction;
    }

    /**
     * Subtitle cue role (kind 17). The TreeSet makes secondary a sorted array of event times
     * without duplicates, which indexOf, getLong and count index into. For example, times 5000,
     * 1000 and 5000 become [1000, 5000].
     */
    public StageHolder(SpanTree p0, HashMap p1, HashMap p2, HashMap p3) {
        this.kind = 17;
        this.primary = p0;
        this.quaternary = p2;
        this.quinary = p3;
        this.tertiary = Collections.unmodifiableMap(p1);
        TreeSet nodes = new TreeSet<>();
        int index = 0;
        p0.collectEventTimes(nodes, false);
        long[] timestamps = new long[nodes.size()];
        Iterator iterator = nodes.iterator();
        while (iterator.hasNext()) {
            timestamps[index] = (Long) iterator.next();
            index++;
        }
        this.secondary = timestamps;
    }

    /** Builds the queue and restores its items from the stored, separator-joined string. */
    public static StageHolder fromPreferences(SharedPreferences preferences, ScheduledThreadPoolExecutor executor) {
        StageHolder holder = new StageHolder(preferences, executor);
        // Locking the deque makes the clear and the reload a single step for any other code that
        // also synchronizes on it.
        synchronized ((ArrayDeque) holder.quaternary) {
            ((ArrayDeque) holder.quaternary).clear();
            String stored = ((SharedPreferences) holder.primary).getString((String) holder.secondary, "");
            // Stored text without the separator counts as empty. For example, "a,b," restores a
            // and b, while a lone "a" restores nothing.
            if (TextUtils.isEmpty(stored) || !stored.contains((String) holder.tertiary)) {
                return holder;
            }
            // Limit -1 keeps trailing empty strings, and the loop below skips them. For example,
            // "a,,b," splits into a, "", b, "" and queues only a and b.
            String[] items = stored.split((String) holder.tertiary, -1);
            if (items.length == 0) {
                Log.e("FirebaseMessaging",
                        "Corrupted queue. Please check the queue contents and item separator provided");
            }
            for (String item : items) {
                if (!TextUtils.isEmpty(item)) {
                    ((ArrayDeque) holder.quaternary).add(item);
                }
            }
        }
        return holder;
    }

    /**
     * Writes the class name, message and full stack trace as one error line. A null message is
     * printed as the text null by string concatenation.
     */
    public static void logError(Throwable throwable) {
        Log.e("WebChromeClientImpl",
                throwable.getClass().getSimpleName() + ", Message: " + throwable.getMessage() + ", Stacktrace: "
                + Log.getStackTraceString(throwable));
    }

    /**
     * Checks the prefix and id combination before building kind 7. An id requirement with RAW, or
     * a missing id requirement with any other prefix, goes to BackgroundLog.error, and if that
     * returns, create returns null.
     */
    public static StageHolder create(String typeUrl, t2_2 keyTemplate, y4_2 keyFormat, h5_2 outputPrefixType,
            Integer idRequirement) throws GeneralSecurityException {
        h5_2 raw = h5_2.e;
        if (idRequirement != null && outputPrefixType.equals(raw)) {
            BackgroundLog.error("Cannot set idRequirement for OutputPrefixType RAW");
        } else {
            if (idRequirement != null || outputPrefixType.equals(raw)) {
                // Each character of the type URL must lie between '!' and '~'. A space or any
                // non-ASCII character throws with its index, so "a b" fails at position 1.
                for (int i = 0; i < typeUrl.length(); i++) {
                    char charAt = typeUrl.charAt(i);
                    if (charAt < '!' || charAt > '~') {
                        throw new GeneralSecurityException("typeURL " + typeUrl
                                + " contains non-ascii character at position " + i);
                    }
                }
                return new StageHolder(typeUrl, keyTemplate, keyFormat, outputPrefixType, idRequirement);
            }
            BackgroundLog.error("Cannot have null idRequirement unless OutputPrefixType is RAW");
        }
        return null;
    }

    @Override
    public int size() {
        // Counts only what the sink holds. Events sent to the replay buffer while buffering are
        // not included.
        return ((QueueSink) this.secondary).size();
    }

    @Override
    public void add(Object item) {
        BrimeLioEvent event = (BrimeLioEvent) item;
        ReplayState replayState = (ReplayState) this.quinary;
        // While the integration is buffering, events bypass the sink and are handed to a dispatch2
        // TaskRunnable (kind 3) on the executor, which writes them into the replay buffer.
        if (replayState != null && replayState.integration.state().buffering) {
            final ExecutorService service = (ExecutorService) this.tertiary;
            IoUtils.submitSafely(new app.dispatch2.TaskRunnable(3, this, event), service);
            return;
        }
        ReplayState current = (ReplayState) this.quinary;
        // With no replay state every event goes to the sink. With a state, events reach the sink
        // only while the integration is recording; otherwise they are dropped.
        if (current == null || current.integration.recording) {
            ((QueueSink) this.secondary).add(event);
        }
    }

    /**
     * Any result at or past the end of the times array becomes -1, so callers receive either an
     * index that is valid for getLong or -1.
     */
    @Override
    public int indexOf(long time) {
        long[] times = (long[]) secondary;
        final int index = ArrayUtils.search(times, time, false);
        if (index < times.length) {
            return index;
        }
        return -1;
    }

    /**
     * Passes all five slots, each cast to ComponentQualifier, together with the component source
     * to the registrar's component factory lambda.
     */
    @Override
    public Object invokeComponent(ComponentSource p0) {
        return FirebaseAuthRegistrar._lambda$getComponents$0((ComponentQualifier) primary, (ComponentQualifier) secondary,
                (ComponentQualifier) tertiary, (ComponentQualifier) quaternary, (ComponentQualifier) quinary, p0);
    }

    /**
     * The factory is created on the first call and reused afterwards, and it receives this holder.
     */
    public MessageCodec getHelper() {
        if ((HelperFactory) this.tertiary == null) {
            this.tertiary = new HelperFactory(this);
        }
        final HelperFactory helper = (HelperFactory) this.tertiary;
        helper.getClass();
        return helper;
    }

    @Override
    public long getLong(int index) {
        // The index must be in the range 0 to count() minus 1, otherwise an
        // ArrayIndexOutOfBoundsException is thrown.
        return ((long[]) this.secondary)[index];
    }

    @Override
    public void flush() {
        ReplayState replayState = (ReplayState) this.quinary;
        // While the integration is buffering, flush only logs, so the sink is not flushed during
        // buffering. Without a replay state the sink is always flushed.
        if (replayState != null && replayState.integration.state().buffering) {
            ReplayContext config = (ReplayContext) this.primary;
            config.logger.log("Replay queue flush suppressed \u2014 still buffering");
        } else {
            ((QueueSink) this.secondary).flush();
        }
    }

    /**
     * Maps the focus change code to an action: -2 reports TRUE to the listener, -1 reports FALSE,
     * and 1 invokes the dispatcher. Any other code is ignored.
     */
    public void dispatchResult(int focusChange) {
        FocusListener listener = (FocusListener) this.tertiary;
        if (focusChange != -2) {
            if (focusChange != -1) {
                if (focusChange != 1) {
                    return;
                }
                ((TaskDispatcher) this.secondary).invoke();
            } else {
                listener.invoke(Boolean.FALSE);
            }
        } else {
            listener.invoke(Boolean.TRUE);
        }
    }

    @Override
    public Object get() {
        // Each call builds a new object from the values the five slots supply. Kinds 1 and 9 come
        // from the generic constructor, and every other kind takes the default branch, which
        // expects providers in all five slots.
        switch (this.kind) {
            case 1: {
                final AppInstance appInstance = (AppInstance) ((ProviderHolder) this.primary).instance;
                final HeartbeatProvider heartbeatProvider = (HeartbeatProvider) ((Supplier) this.secondary).get();
                final ReplayWriter replayWriter = (ReplayWriter) ((Supplier) this.tertiary).get();
                final ReplayOptions replayOptions = (ReplayOptions) ((Supplier) this.quaternary).get();
                final FlagSet flagSet = (FlagSet) ((Supplier) this.quinary).get();
                return new ReplayPipeline(appInstance, heartbeatProvider, replayWriter, replayOptions, flagSet);
            }
            case 9: {
                final ConfigSource configSource = (ConfigSource) ((Supplier) this.primary).get();
                final HeartbeatProvider heartbeatProvider2 = (HeartbeatProvider) ((Supplier) this.secondary).get();
                final ReplayConfig replayConfig = (ReplayConfig) ((Supplier) this.tertiary).get();
                final SessionTracker sessionTracker = (SessionTracker) ((Supplier) this.quaternary).get();
                final ReplayRecorder replayRecorder = (ReplayRecorder) ((Supplier) this.quinary).get();
                return new ReplaySource(configSource, heartbeatProvider2, replayConfig, sessionTracker, replayRecorder);
            }
            default: {
                final Executor executor = (Executor) ((ProviderOf) this.primary).get();
                final TimeSource timeSource = (TimeSource) ((ProviderOf) this.secondary).get();
                // Unlike the other slots, tertiary is cast to RequestHolder itself, and its own
                // get supplies the value.
                final RequestHolder requestHolder = (RequestHolder) ((RequestHolder) this.tertiary).get();
                final ClockSource clockSource = (ClockSource) ((ProviderOf) this.quaternary).get();
                final ClockSource clockSource2 = (ClockSource) ((ProviderOf) this.quinary).get();
                return new ExecutorBundle(executor, timeSource, requestHolder, clockSource, clockSource2);
            }
        }
    }

    public void abandonFocus() {
        // quinary is null when initFocusRequest saw a focusGain of 0, and then nothing is
        // abandoned.
        final AudioFocusRequest request = (AudioFocusRequest) this.quinary;
        if (request != null) {
            if (request != null) {
                ((AudioFocusHost) this.primary).audio.getAudioManager().abandonAudioFocusRequest(request);
            }
        }
    }

    public boolean isInstallationIdEnabled() {
        final AppInstance appInstance = (AppInstance) this.secondary;
        // verifyActive runs on the app instance before its context is read. A null package manager
        // also results in false.
        appInstance.verifyActive();
        final Context context = appInstance.context;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // Without PackageManager.GET_META_DATA metaData is null. A missing key or an
                // unknown package yields false.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                BaseBundle metaData = applicationInfo.metaData;
                if (metaData != null && metaData.containsKey("firebase_messaging_installation_id_enabled")) {
                    return applicationInfo.metaData.getBoolean("firebase_messaging_installation_id_enabled");
                }
            }
        } catch (PackageManager.NameNotFoundException n) {
        }
        return false;
    }

    @Override
    public void j(j0_2 p0) {
        // Success callback for an account request. Kind 3 applies profile changes, kind 4
        // continues with the looked-up user, and every other kind unlinks a provider.
        switch (this.kind) {
            // Applies the requested changes to the current user field by field. A field listed in
            // deleteAttributes is cleared, a non-null requested value replaces the field, and a
            // null value leaves it unchanged.
            case 3: {
                m1_2 user = (m1_2) this.secondary;
                y1_2 response = (y1_2) p0;
                ProfileBuilder request = (ProfileBuilder) this.primary;
                Preconditions.checkNotEmpty("EMAIL");
                l1_2 deleted = (l1_2) request.deleteAttributes;
                boolean contains = deleted.a.contains("EMAIL");
                List providerIds = null;
                if (contains) {
                    user.b = null;
                } else {
                    String email = (String) request.email;
                    if (email != null) {
                        user.b = email;
                    }
                }
                Preconditions.checkNotEmpty("DISPLAY_NAME");
                if (deleted.a.contains("DISPLAY_NAME")) {
                    user.d = null;
                } else {
                    String displayName = (String) request.displayName;
                    if (displayName != null) {
                        user.d = displayName;
                    }
                }
                Preconditions.checkNotEmpty("PHOTO_URL");
                if (deleted.a.contains("PHOTO_URL")) {
                    user.e = null;
                } else {
                    String photoUrl = (String) request.photoUrl;
                    if (photoUrl != null) {
                        user.e = photoUrl;
                    }
                }
                if (!TextUtils.isEmpty((String) request.password)) {
                    byte[] bytes = "redacted".getBytes();
                    Preconditions.checkNotEmpty(bytes == null ? null : Base64.encodeToString(bytes, 0));
                }
                Preconditions.checkNotEmpty("delete_passkey");
                // When delete_passkey is listed in deleteAttributes, the user's m field is
                // replaced with a fixed value from o4_2.
                if (deleted.a.contains("delete_passkey")) {
                    d2_2 passkeyKey = b1_2.b;
                    o4_2 none = o4_2.e;
                    Preconditions.checkNotNull(none);
                    user.m = none;
                }
                // The user's provider list is replaced entirely by the list in the response, or
                // emptied when the response has none.
                l1_2 list = response.b;
                if (list != null) {
                    providerIds = list.a;
                }
                List providers = providerIds == null ? new ArrayList<>() : providerIds;
                user.f = new l1_2();
                user.f.a.addAll(providers);
                b0_2 store = (b0_2) this.tertiary;
                p1_2 tokenInfo = (p1_2) this.quaternary;
                Preconditions.checkNotNull(tokenInfo);
                String idToken = response.c;
                final String refreshToken = response.d;
                // New token info is built only when the response carries both an id token and a
                // refresh token, and it keeps field d from the old info. Otherwise the existing
                // token info is stored unchanged.
                if (!TextUtils.isEmpty(idToken) && !TextUtils.isEmpty(refreshToken)) {
                    final long expiresIn = response.e;
                    tokenInfo = new p1_2(refreshToken, idToken, Long.valueOf(expiresIn), tokenInfo.d);
                }
                // The store receives the final token info together with the updated user.
                store.o(tokenInfo, user);
                return;
            }
            case 4: {
                q0_2 listener = (q0_2) this.primary;
                List users = ((k1_2) p0).a.a;
                // Only the first returned user is used. A null or empty list sends "No users" to
                // the listener, and no update happens.
                if (users != null && !users.isEmpty()) {
                    c9_2 updater = (c9_2) this.quinary;
                    b0_2 store = (b0_2) this.secondary;
                    p1_2 tokenInfo = (p1_2) this.tertiary;
                    m1_2 user = (m1_2) users.get(0);
                    c9_2.x((ProfileBuilder) this.quaternary, store, listener, user, tokenInfo, updater);
                } else {
                    listener.zza_2("No users");
                }
                return;
            }
            // Builds a request that removes the provider id in secondary, using the current id
            // token, and passes it on with the first returned user. An empty result reports "No
            // users." to the request in primary.
            default: {
                com.google.android.gms.internal.firebase_auth_api.k authRequest =
                        (com.google.android.gms.internal.firebase_auth_api.k) this.primary;
                List users = ((k1_2) p0).a.a;
                if (users != null && !users.isEmpty()) {
                    m1_2 user = (m1_2) users.get(0);
                    ProfileBuilder profileBuilder = new ProfileBuilder(1);
                    final String idToken = ((p1_2) this.tertiary).b;
                    // The id token and the provider id must both be non-empty, or Preconditions
                    // rejects them before any request is built.
                    Preconditions.checkNotEmpty(idToken);
                    profileBuilder.idToken = idToken;
                    final String provider = (String) this.secondary;
                    Preconditions.checkNotEmpty(provider);
                    ((l1_2) profileBuilder.deleteProviders).a.add(provider);
                    c9_2 updater = ((com.google.android.gms.internal.firebase_auth_api.k) this.quinary).d;
                    c9_2.x(profileBuilder, (b0_2) this.quaternary, authRequest, user, (p1_2) this.tertiary, updater);
                } else {
                    authRequest.zza_2("No users.");
                }
                return;
            }
        }
    }

    @Override
    public List renderFrame(long time) {
        final SpanTree spanTree = (SpanTree) this.primary;
        final Map styles = (Map) this.tertiary;
        final HashMap regions = (HashMap) this.quaternary;
        final HashMap images = (HashMap) this.quinary;
        final ArrayList imageSpans = new ArrayList<>();
        spanTree.collectImages(time, spanTree.regionId, imageSpans);
        final TreeMap textBuilders = new TreeMap<>();
        spanTree.collectText(time, false, spanTree.regionId, textBuilders);
        spanTree.applyStyles(time, styles, regions, spanTree.regionId, textBuilders);
        final ArrayList cues = new ArrayList<>();
        for (Pair pair : (ArrayList<Pair>) imageSpans) {
            // An image whose id has no entry in the images map is skipped. The others are
            // Base64-decoded into a bitmap.
            String encoded = (String) images.get(pair.second);
            if (encoded == null) {
                continue;
            }
            final byte[] decoded = Base64.decode(encoded, 0);
            final Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
            final SpanStyle region = (SpanStyle) regions.get(pair.first);
            // The region id of each image must be present in the regions map, or getClass throws
            // NullPointerException.
            region.getClass();
            cues.add(new SpanBitmap(null, null, null, bitmap, region.line, 0, region.lineAnchor, region.position, 0,
                    Integer.MIN_VALUE, -3.4028235E38F, region.width, region.height, false, -16777216,
                    region.verticalType, 0.0F, 0));
        }
        for (Map.Entry entry : (Set<Map.Entry>) textBuilders.entrySet()) {
            SpanStyle region = (SpanStyle) regions.get(entry.getKey());
            region.getClass();
            TextLayoutBox textLayoutBox = (TextLayoutBox) entry.getValue();
            CharSequence charSequence = textLayoutBox.text;
            charSequence.getClass();
            SpannableStringBuilder builder = (SpannableStringBuilder) charSequence;
            // Marker spans are replaced with empty text, so the whitespace passes below see the
            // characters on either side of each marker as neighbours.
            for (SpanMarker marker : builder.getSpans(0, builder.length(), SpanMarker.class)) {
                builder.replace(builder.getSpanStart(marker), builder.getSpanEnd(marker), "");
            }
            // Collapse runs of spaces into a single space.
            for (int i = 0; i < builder.length(); i++) {
                if (builder.charAt(i) == ' ') {
                    int end;
                    int start = end = i + 1;
                    for (; end < builder.length() && builder.charAt(end) == ' '; end++) {
                    }
                    // For "a   b" at i=1, start is 2 and end stops at 4, so extra is 2. delete(1,
                    // 3) removes two spaces and leaves "a b".
                    int extra = end - start;
                    if (extra > 0) {
                        builder.delete(i, extra + i);
                    }
                }
            }
            // Collapsing leaves at most one leading space, so a single deletion is enough.
            if (builder.length() > 0 && builder.charAt(0) == ' ') {
                builder.delete(0, 1);
            }
            // Drop spaces that follow a line break.
            for (int i = 0; i < builder.length() - 1; i++) {
                if (builder.charAt(i) == '\n') {
                    int next = i + 1;
                    if (builder.charAt(next) == ' ') {
                        // Removes exactly one space after the line break. The collapse pass
                        // already ensured that no second space follows.
                        builder.delete(next, i + 2);
                    }
                }
            }
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ' ') {
                builder.delete(builder.length() - 1, builder.length());
            }
            // Drop spaces that precede a line break.
            for (int i = 0; i < builder.length() - 1; i++) {
                if (builder.charAt(i) == ' ') {
                    int next = i + 1;
                    if (builder.charAt(next) == '\n') {
                        // Removes the single space before the line break. Runs of spaces were
                        // collapsed earlier, so one deletion per break suffices.
                        builder.delete(i, next);
                    }
                }
            }
            // Only one trailing line break is removed, so "hi\n\n" becomes "hi\n".
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
                builder.delete(builder.length() - 1, builder.length());
            }
            // The region's layout values are copied onto the builder, so each text cue takes its
            // region's line, position, size and text size.
            float line = region.line;
            int lineType = region.lineType;
            textLayoutBox.line = line;
            textLayoutBox.lineType = lineType;
            textLayoutBox.lineAnchor = region.lineAnchor;
            textLayoutBox.position = region.position;
            textLayoutBox.size = region.width;
            float textSize = region.textSize;
            int textSizeType = region.textSizeType;
            textLayoutBox.textSize = textSize;
            textLayoutBox.textSizeType = textSizeType;
            textLayoutBox.verticalType = region.verticalType;
            cues.add(textLayoutBox.build());
        }
        return cues;
    }

    public void migrateBuffer() {
        // Moves the buffered replay files into the sink's queue directory for the project token,
        // has the sink reload, and logs the migrated count against the total. The total is taken
        // before the move starts.
        int total = ((ReplayBuffer) this.quaternary).count();
        if (total == 0) {
            ((ReplayContext) this.primary).logger.log("No buffered replay events to migrate");
            return;
        }
        final ReplayBuffer replayBuffer = (ReplayBuffer) this.quaternary;
        final QueueSink sink = (QueueSink) this.secondary;
        replayBuffer.getClass();
        final String queueDir = sink.paths.queueDir;
        File targetDir;
        if (queueDir != null) {
            targetDir = new File(queueDir, sink.config.projectToken);
        } else {
            targetDir = null;
        }
        int migrated = 0;
        if (targetDir == null) {
            replayBuffer.config.logger.log(
                    "Replay queue has no disk directory configured. Skipping buffer migration.");
        } else {
            List names;
            // The file list is copied and cleared under the buffer's lock, so files added after
            // this point stay in the buffer for a later migration.
            synchronized (replayBuffer.lock) {
                names = CollectionsKt.toList(replayBuffer.files);
                replayBuffer.files.clear();
            }
            try {
                // A failed mkdirs is only logged. The moves below then fail one by one and each
                // failure is logged.
                targetDir.mkdirs();
            } catch (Throwable throwable) {
                replayBuffer.config.logger.log(
                        "Error creating replay target queue directory: " + throwable);
            }
            for (String name : (List<String>) names) {
                File source = new File(replayBuffer.directory, name);
                if (!source.exists()) {
                    continue;
                }
                File target = new File(targetDir, name);
                try {
                    // When a file with the same name already exists at the target, that file is
                    // kept, the buffered copy is deleted, and it does not count as migrated. So
                    // three buffered files with one clash log "Migrated 2/3".
                    if (target.exists()) {
                        source.delete();
                        continue;
                    }
                    if (source.renameTo(target)) {
                        migrated++;
                        continue;
                    }
                    replayBuffer.config.logger.log("Failed to move replay buffer item " + name);
                } catch (Throwable throwable) {
                    replayBuffer.config.logger.log(
                            "Failed to migrate replay buffer item " + name + ": " + throwable);
                }
            }
            ExecutorService executor = sink.executor;
            TaskRunnable reload = new TaskRunnable(sink, 1);
            executor.getClass();
            try {
                // Blocks until the sink's reload task has run. A failure or interruption is
                // ignored, so the summary is still logged.
                executor.submit(reload).get();
            } catch (Throwable throwable) {
            }
        }
        ((ReplayContext) this.primary).logger.log(
                "Migrated " + migrated + "/" + total + " buffered replay events to replay queue.");
    }

    public void runOnMain(Runnable p0) {
        final Context context = (Context) this.quaternary;
        // runOnUiThread may run the task immediately when the caller is already on the UI thread.
        // The main looper path always posts it to run later.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(p0);
        } else {
            new Handler(Looper.getMainLooper()).post(p0);
        }
    }

    public void transformAndSend(EventHolder p0, ResultCallback p1) {
        // Builds a request from the event and executes it on the bundle's executor. The
        // destination takes the event's priority, the two clocks stamp the event time and the
        // uptime, secondary names the transport, and the payload is the transformer's bytes
        // wrapped with the serializer in tertiary.
        final StageRuntime requestFactory = (StageRuntime) this.quinary;
        final Stage primary = (Stage) this.primary;
        final String secondary = (String) this.secondary;
        final Transformer transformer = (Transformer) this.quaternary;
        if (transformer != null) {
            final Serializer tertiary = (Serializer) this.tertiary;
            final ExecutorBundle bundle = requestFactory.scheduler;
            Stage keyForEvent = primary.withPriority(p0.priority);
            final RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.metadata = new HashMap<>();
            requestBuilder.eventMillis = requestFactory.eventClock.getTime();
            requestBuilder.uptimeMillis = requestFactory.uptimeClock.getTime();
            requestBuilder.transportName = secondary;
            requestBuilder.payload = new BodyHolder(tertiary, (byte[]) transformer.apply(p0.payload));
            requestBuilder.code = null;
            final EventMeta meta = p0.meta;
            // productId is set only when the event carries metadata. Otherwise it stays at the
            // builder's default.
            if (meta != null) {
                requestBuilder.productId = meta.productId;
            }
            APIFields apiFields = requestBuilder.build();
            bundle.executor.execute(new ExecuteTask(bundle, keyForEvent, p1, apiFields, 9));
        } else {
            // With no transformer, nothing is built or sent, and the problem is passed to
            // LogSink.fail.
            LogSink.fail("Null transformer");
        }
    }

    @Override
    public int count() {
        // Returns the number of distinct event times collected at construction.
        return ((long[]) this.secondary).length;
    }

    public void initFocusRequest() {
        final AudioFocusConfig config = (AudioFocusConfig) this.quaternary;
        // Any focusGain other than 0 builds a request whose change listener is a
        // FocusChangeListener over this holder, and that listener reports back through
        // dispatchResult's codes.
        this.quinary = config.focusGain == 0 ? null
                : new AudioFocusRequest.Builder(config.focusGain).setAudioAttributes(config.audioAttributes())
                .setOnAudioFocusChangeListener(new FocusChangeListener(this, 1)).build();
    }

    public void applyHeaders(HttpURLConnection p0) {
        // Sets identifying headers on the connection: package name and certificate fingerprint
        // from a lazily built cache, language, client version made from secondary plus a fixed
        // suffix, locale from quinary, and the app id.
        final AppInstance appInstance = (AppInstance) this.quaternary;
        String clientVersion = (String) this.secondary + "/FirebaseCore-Android";
        if ((PackageInfoCache) this.tertiary == null) {
            this.tertiary = new PackageInfoCache((Context) this.primary);
        }
        p0.setRequestProperty("X-Android-Package", ((PackageInfoCache) this.tertiary).packageName);
        p0.setRequestProperty("X-Android-Cert", ((PackageInfoCache) this.tertiary).certFingerprint);
        p0.setRequestProperty("Accept-Language", x9_2.r());
        p0.setRequestProperty("X-Client-Version", clientVersion);
        p0.setRequestProperty("X-Firebase-Locale", (String) this.quinary);
        appInstance.verifyActive();
        p0.setRequestProperty("X-Firebase-GMPID", appInstance.options.gmpAppId);
        final HeartbeatService heartbeatService = (HeartbeatService) appInstance.getComponent(HeartbeatService.class);
        String heartbeatHeader;
        if (heartbeatService != null) {
            HeartbeatInfo heartbeatInfo = (HeartbeatInfo) heartbeatService.heartbeatProvider.get();
            if (heartbeatInfo != null) {
                try {
                    HeartbeatTask task = (HeartbeatTask) heartbeatInfo;
                    // When the user is not unlocked, the header is the empty string and the task
                    // is not called. Otherwise this thread blocks on the heartbeat callable, and a
                    // failure leaves the header null.
                    heartbeatHeader = Tasks.await(!UserState.isUnlocked(task.context) ? Tasks.forResult("")
                            : Tasks.call(task.executor, new HeartbeatCallable(task, 0)));
                } catch (ExecutionException | InterruptedException execution) {
                    Log.w("LocalRequestInterceptor", "Unable to get heartbeats: " + execution.getMessage());
                    heartbeatHeader = null;
                }
            } else {
                heartbeatHeader = null;
            }
        } else {
            heartbeatHeader = null;
        }
        p0.setRequestProperty("X-Firebase-Client", heartbeatHeader);
        final HeartbeatService appCheckService = (HeartbeatService) appInstance.getComponent(HeartbeatService.class);
        // Without an app check provider, quinary, the locale, is cleared, so later calls send no
        // locale unless it is assigned again.
        if (appCheckService == null || appCheckService.appCheckProvider.get() == null) {
            if (!TextUtils.isEmpty(null)) {
                p0.setRequestProperty("X-Firebase-AppCheck", null);
            }
            this.quinary = null;
            return;
        }
        // When a provider is present, the method ends by calling BackgroundLog.unsupported.
        BackgroundLog.unsupported();
    }

    @Override
    public void start() {
        ((QueueSink) this.secondary).start();
    }

    @Override
    public void stop() {
        ((QueueSink) this.secondary).stop();
    }

    @Override
    public void zza_2(String p0) {
        // Failure callback. Kind 3 forwards the message to the listener in quinary and kind 4 to
        // primary. Every other kind converts it to a Status for the store in quaternary.
        switch (this.kind) {
            case 3:
                ((q0_2) this.quinary).zza_2(p0);
                return;
            case 4:
                ((q0_2) this.primary).zza_2(p0);
                return;
            default: {
                Status status = StatusMapper.toStatus(p0);
                ((b0_2) this.quaternary).a(status);
                return;
            }
        }
    }
}
