/*
 * Pairs a type code with one payload object so that many unrelated small jobs can share a single
 * Runnable class. Its run() casts the payload to the class its branch expects and performs that
 * job once on the calling thread. Nothing checks at construction that code and payload match; a
 * mismatch only fails in run() as a ClassCastException. Branches are independent, except that case
 * 16 builds a type-17 instance whose run cancels its tracker, and the two typed constructors fix
 * codes 22 and 23.
 */
package app.task;

import kotlin.Pair;

import app.push.Logger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.replay.queue.StageHolder;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executor;

import jg.a1_2;

import shared.PathUtils;
import jg.h1_2;

import k7.PickerOptions;

import l5.d0_2;

import s2.r_2;

import u1.e0_2;

import u2.x_2;

import y1.b0_2;
import y1.c1_2;
import y1.i0_2;

/**
 * Runs one of several small actions on its payload, selected by the type code.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run(); codes 0 to 27 each have their own case, and any other value
     * falls to the default branch, which casts payload to z1.e_2.
     */
    public final int type;
    /**
     * Cast in run() to whatever class the branch for type expects.
     */
    public final Object payload;

    /**
     * Takes the payload first and the type code second.
     */
    public TaskRunnable(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * Fixes the code at 0x16, which is 22, so run() takes the case 22 branch; the int argument is
     * ignored.
     */
    public TaskRunnable(i0_2 playerInternal, int unused) {
        type = 0x16;
        payload = playerInternal;
    }

    /**
     * Fixes the code at 23 and stores only the message; the playerInternal argument is not kept.
     */
    public TaskRunnable(i0_2 playerInternal, c1_2 message) {
        type = 23;
        payload = message;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    PendingWork tracker = (PendingWork) payload;
                    ArrayList<kd.d_2> queue = tracker.entries;
                    // Drains from the head until empty or until tracker.outcome is non-null, checked
                    // before every entry, so an entry that sets it stops the loop.
                    while (true) {
                        if (queue.isEmpty()) break;
                        if (tracker.outcome != null) break;
                        kd.d_2 entry = queue.get(0);
                        entry.a.run();
                        // Removal comes after the entry runs, so the entry stays at the head while
                        // it executes, and an exception from it leaves it queued.
                        queue.remove(0);
                    }
                    break;
                }
            // Quitting the thread's looper discards pending messages instead of processing them.
            case 1:
                {
                    ((HandlerThread) payload).quit();
                    break;
                }
            // The payload's c field must itself hold a PickerOptions; notImplemented is called on
            // that inner object, not on the payload.
            case 2:
                {
                    ((PickerOptions) ((PickerOptions) payload).c).notImplemented();
                    break;
                }
            case 3:
                {
                    CoroutineWorker worker = (CoroutineWorker) payload;
                    // Cancels worker.e only when worker.f.a currently holds a u5.a_2 instance;
                    // otherwise nothing happens.
                    if (worker.f.a instanceof u5.a_2) {
                        worker.e.cancel(null);
                    }
                    break;
                }
            case 4:
                {
                    ((m2.c_2) payload).y();
                    break;
                }
            // Reports the same l0.e_2 error as case 8, through d().b on an r0.c_2 payload instead
            // of e().b on a t0.b_2.
            case 5:
                {
                    ((r0.c_2) payload).d().b(new l0.e_2("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."));
                    break;
                }
            case 6:
                {
                    // The first element must be the Context that registered the receiver and the
                    // second the s1.a_2 receiver; unregistering one that is not registered makes
                    // the platform throw IllegalArgumentException.
                    Pair pair = (Pair) payload;
                    Context ctx = (Context) pair.getFirst();
                    s1.a_2 receiver = (s1.a_2) pair.getSecond();
                    ctx.unregisterReceiver(receiver);
                    break;
                }
            case 7:
                {
                    s1.a_2 receiver = (s1.a_2) payload;
                    // P(3, false) is called only while receiver.c.a is true.
                    if (receiver.c.a) {
                        receiver.a.a.P(3, false);
                    }
                    break;
                }
            case 8:
                {
                    ((t0.b_2) payload).e().b(new l0.e_2("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."));
                    break;
                }
            case 9:
                {
                    td.a_2 holder = (td.a_2) payload;
                    le.h_2 result = holder.b;
                    // holder.a.a must be a ConnectivityManager; the active network's capabilities
                    // pass through ke.n_2.k and the converted value goes to result.success.
                    ConnectivityManager cm = (ConnectivityManager) holder.a.a;
                    Network network = cm.getActiveNetwork();
                    NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                    result.success(ke.n_2.k(caps));
                    break;
                }
            case 10:
                {
                    u1.o_2 holder = (u1.o_2) payload;
                    // The referent is read through get(); a null referent makes the whole update a
                    // no-op.
                    s2.e_2 analytics = (s2.e_2) holder.a.get();
                    if (analytics != null) {
                        int networkType = holder.c.b();
                        s2.f_2 impl = analytics.a;
                        // All reads and writes of impl's fields below happen under impl's monitor,
                        // so the check on n and the later reset form one step for other code
                        // locking impl.
                        synchronized (impl) {
                            int current = impl.n;
                            boolean priorityCheck = current != 0;
                            boolean updateRequired = impl.e;
                            // Proceeds only when n is still 0 or impl.e is set; for example n = 2
                            // with e false skips the update entirely, even when the new type
                            // differs.
                            if (!priorityCheck || updateRequired) {
                                boolean changed = current != networkType;
                                boolean countryMissing = impl.o == null;
                                // A repeat of the same type still goes ahead while impl.o holds no
                                // country.
                                if (changed || countryMissing) {
                                    impl.n = networkType;
                                    // Types 1, 0 and 8 update n but skip the country lookup, the
                                    // report and the counter reset.
                                    if (networkType != 1 && networkType != 0 && networkType != 8) {
                                        // The country is resolved once and then kept in impl.o.
                                        if (impl.o == null) {
                                            String country;
                                            Context ctx = impl.a;
                                            String logTag = e0_2.a_3;
                                            TelephonyManager mgr;
                                            String iso;
                                            // Uses the network country ISO when a context, a
                                            // TelephonyManager and a non-empty ISO are all
                                            // present, otherwise the default locale's country;
                                            // either value goes through a.a_2.Z.
                                            if (ctx != null
                                                    && (mgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)) != null
                                                    && !TextUtils.isEmpty(iso = mgr.getNetworkCountryIso())) {
                                                country = a.a_2.Z(iso);
                                            } else {
                                                country = a.a_2.Z(Locale.getDefault().getCountry());
                                            }
                                            impl.o = country;
                                        }
                                        impl.l = impl.a(networkType);
                                        impl.d.getClass();
                                        long elapsed = SystemClock.elapsedRealtime();
                                        long duration = 0L;
                                        // When impl.g is 0 or less the span is reported as 0;
                                        // otherwise it is the time since impl.h, for example
                                        // elapsed 5000 and h 2000 give 3000.
                                        if (impl.g > 0L) {
                                            duration = elapsed - impl.h;
                                        }
                                        // Narrowing to int keeps only the low 32 bits of the span.
                                        int durationMs = (int) duration;
                                        // Passes impl.i and the span before i, k and j are zeroed
                                        // below, so this call must stay ahead of the reset or it
                                        // would see zeros.
                                        impl.b(impl.i, durationMs, impl.l);
                                        impl.h = elapsed;
                                        impl.i = 0L;
                                        impl.k = 0L;
                                        impl.j = 0L;
                                        // The history in impl.f is emptied and its index c set
                                        // back to -1 together with the counters.
                                        r_2 history = impl.f;
                                        history.a.clear();
                                        history.c = -1;
                                        history.d = 0;
                                        history.e = 0;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            case 11:
                {
                    ((u2.c_2) payload).h.c();
                    break;
                }
            case 12:
                {
                    u2.r_2 owner = (u2.r_2) payload;
                    owner.m--;
                    break;
                }
            case 13:
                {
                    x_2.c((x_2) payload);
                    break;
                }
            case 14:
                {
                    uc.NetworkInfo detector = (uc.NetworkInfo) payload;
                    String name = null;
                    try {
                        Context ctx = detector.context;
                        ctx.getClass();
                        Object svc = ctx.getSystemService(Context.TELEPHONY_SERVICE);
                        TelephonyManager tm = svc instanceof TelephonyManager ? (TelephonyManager) svc : null;
                        if (tm != null) {
                            String op = tm.getNetworkOperatorName();
                            if (op != null && op.length() != 0) {
                                name = op;
                            }
                        }
                        // A missing TelephonyManager or a null or empty operator name stores null
                        // here; any Throwable before this line, such as a null context failing at
                        // getClass, leaves carrierName unchanged.
                        detector.carrierName = name;
                    } catch (Throwable ignored) {
                    }
                    // After the catch, so refreshing is cleared even when the lookup threw.
                    detector.refreshing.set(false);
                    break;
                }
            case 15:
                {
                    brimelio.internal.BrimeLioPushIntegration integ = (brimelio.internal.BrimeLioPushIntegration) payload;
                    subscription.PushSubscriber subscriber = integ.pushSub;
                    // Built with code 3 before any check, but only used if a token request is
                    // actually made.
                    hg.PushTokenCallback callback = new hg.PushTokenCallback(integ, 3);
                    app.config.ReplayContext replay = subscriber.config;
                    Logger logger = replay.logger;
                    try {
                        // The class named by subscriber.className must load; otherwise the job
                        // ends after one log line.
                        Class.forName(subscriber.className);
                    } catch (Throwable t) {
                        logger.log("Firebase Messaging not found on the classpath, skipping push token registration.");
                        return;
                    }
                    String projectId;
                    try {
                        // An IllegalStateException here ends the job with the not-initialized
                        // message; any other Throwable is logged through PathUtils.logFailure and
                        // also ends it.
                        ka.h_2 app = ka.h_2.e();
                        app.a();
                        projectId = app.c.h;
                    } catch (IllegalStateException ise) {
                        logger.log("Firebase is not initialized, skipping push token registration: " + ise + ".");
                        return;
                    } catch (Throwable t) {
                        PathUtils.logFailure("Failed to read Firebase project id, skipping push token registration: ", t, '.', logger);
                        return;
                    }
                    // A null or blank id skips the request and falls through to the missing-id log
                    // below.
                    if (projectId != null) {
                        if (!kotlin.text.StringsKt.isBlank(projectId)) {
                            try {
                                FirebaseMessaging messaging = FirebaseMessaging.d();
                                g8.PushTokenListener listener = new g8.PushTokenListener(callback, projectId, subscriber, 8);
                                // The listener gets the callback, the project id and the
                                // subscriber; a failure while requesting is logged, and the break
                                // that follows skips the missing-id message.
                                messaging.g().addOnCompleteListener(listener);
                            } catch (Throwable t) {
                                PathUtils.logFailure("Failed to request Firebase push token: ", t, '.', logger);
                            }
                            break;
                        }
                    }
                    logger.log("Firebase project id is missing, skipping push token registration.");
                    break;
                }
            case 16:
                {
                    ConstraintTrackingWorker worker = (ConstraintTrackingWorker) payload;
                    u5.j_2 inner = worker.y;
                    // Does nothing if worker.y.a already holds a u5.a_2 instance.
                    if (inner.a instanceof u5.a_2) break;
                    WorkerParameters params = worker.b;
                    // The delegate's class name is read from the worker's input data under this
                    // key; a non-String value counts as missing.
                    Object raw = params.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                    String delegateName = raw instanceof String ? (String) raw : null;
                    l5.q logger = l5.q.d();
                    String tag = w5.a_2.a;
                    // A missing name, a factory returning null and a missing WorkSpec all end the
                    // same way: worker.y is settled with a new l5.l_2.
                    if (delegateName == null || delegateName.length() == 0) {
                        logger.b(tag, "No worker to delegate to.");
                        u5.j_2 result = worker.y;
                        l5.l_2 fail = new l5.l_2();
                        result.j(fail);
                        break;
                    }
                    d0_2 factory = params.e;
                    Context ctx = worker.a;
                    WorkerParameters wp = worker.e;
                    factory.getClass();
                    l5.p_2 delegate = d0_2.a(ctx, delegateName, wp);
                    // Stored on worker.L before the null check, so L is null when creation fails.
                    worker.L = delegate;
                    if (delegate == null) {
                        logger.a(tag, "No worker to delegate to.");
                        u5.j_2 result = worker.y;
                        l5.l_2 fail = new l5.l_2();
                        result.j(fail);
                        break;
                    }
                    androidx.work.impl.p_2 database = androidx.work.impl.p_2.c0(worker.a);
                    WorkSpecDao specDao = database.d.workSpecDao();
                    WorkerParameters params2 = worker.b;
                    // The WorkSpec is looked up by the string form of params.a.
                    String idStr = params2.a.toString();
                    WorkSpec spec = specDao.getWorkSpec(idStr);
                    if (spec == null) {
                        u5.j_2 result = worker.y;
                        l5.l_2 fail = new l5.l_2();
                        result.j(fail);
                        break;
                    }
                    p5.h_2 trackers = new p5.h_2(Objects.requireNonNull(database.N));
                    a1_2 exec = database.e.b;
                    exec.getClass();
                    h1_2 tracker = p5.i_2.a(trackers, spec, exec, worker);
                    u5.j_2 result2 = worker.y;
                    // 0x11 is 17, so running this instance cancels tracker; it is handed to
                    // worker.y together with a j.p_2(2).
                    TaskRunnable wrapped = new TaskRunnable(tracker, 0x11);
                    result2.a(wrapped, new j.p_2(2));
                    // When trackers.a(spec) is true the delegate is started at once; otherwise
                    // worker.y gets an l5.m_2, logged as a retry request.
                    if (trackers.a(spec)) {
                        logger.a(tag, "Constraints met for delegate " + delegateName);
                        try {
                            l5.p_2 worker2 = worker.L;
                            worker2.getClass();
                            u5.h_2 work = worker2.d();
                            work.getClass();
                            Executor exec2 = worker.b.c;
                            // Starting continues in app.dispatch2.TaskRunnable code 4, registered
                            // on work with the executor taken from worker.b.c.
                            app.dispatch2.TaskRunnable task = new app.dispatch2.TaskRunnable(4, worker, work);
                            work.a(task, exec2);
                        } catch (Throwable t) {
                            String logTag = w5.a_2.a;
                            String desc = "Delegated worker " + delegateName + " threw exception in startWork.";
                            // Debug output only when the logger level is Log.DEBUG or lower.
                            if (logger.a <= android.util.Log.DEBUG) {
                                android.util.Log.d(logTag, desc, t);
                            }
                            // Reads worker.x under worker.f's monitor: true settles worker.y with
                            // an l5.m_2 retry, false with an l5.l_2.
                            synchronized (worker.f) {
                                if (worker.x) {
                                    logger.a(logTag, "Constraints were unmet, Retrying.");
                                    u5.j_2 result = worker.y;
                                    l5.m_2 retry = new l5.m_2();
                                    result.j(retry);
                                } else {
                                    u5.j_2 result = worker.y;
                                    l5.l_2 fail = new l5.l_2();
                                    result.j(fail);
                                }
                            }
                        }
                    } else {
                        logger.a(tag, "Constraints not met for delegate " + delegateName + ". Requesting retry.");
                        u5.j_2 result = worker.y;
                        l5.m_2 retry = new l5.m_2();
                        result.j(retry);
                    }
                    break;
                }
            // Created by case 16 with its h1_2 tracker as payload.
            case 17:
                {
                    ((h1_2) payload).cancel(null);
                    break;
                }
            case 18:
                {
                    wc.ScreenCallback screen = (wc.ScreenCallback) payload;
                    // Runs the action directly on the calling thread.
                    screen.action.invoke();
                    break;
                }
            case 19:
                {
                    xc.SurveysIntegration consumer = (xc.SurveysIntegration) payload;
                    // Blocks the calling thread for 750 ms before markReady() runs.
                    long delay = 750L;
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        // An interrupt leaves markReady uncalled and lets the InterruptedException
                        // escape run() unwrapped.
                        throw sneakyThrow(e);
                    }
                    consumer.markReady();
                    break;
                }
            case 20:
                {
                    xc.SurveysCallback callback = (xc.SurveysCallback) payload;
                    // Invoked directly on the calling thread.
                    callback.invoke();
                    break;
                }
            case 21:
                {
                    b0_2 pipeline = (b0_2) payload;
                    ah.l_2 holder = pipeline.D;
                    Context ctx = pipeline.f;
                    String logTag = e0_2.a_3;
                    int sessionId = s1.e_2.s(ctx).generateAudioSessionId();
                    // An id of -1 is stored as 0; any other id is kept as is, for example 7 stays
                    // 7.
                    Integer sessionValue = Integer.valueOf(sessionId == -1 ? 0 : sessionId);
                    holder.f = sessionValue;
                    u1.b_2 updateTask = new u1.b_2(holder, sessionValue, 0);
                    u1.b0_2 caller = (u1.b0_2) holder.c;
                    // The update is passed on only while caller.a's looper thread is alive;
                    // otherwise holder.f is already set but no update task is delivered.
                    if (caller.a.getLooper().getThread().isAlive()) {
                        caller.c(updateTask);
                    }
                    break;
                }
            case 22:
                {
                    z1.e_2 playerOwner = ((i0_2) payload).a0;
                    int eventCode = 1034;
                    // Reached through the constructor taking an int, which fixes type 22; event
                    // code 1034 is sent with a z1.c_2(15).
                    playerOwner.N(playerOwner.I(), eventCode, new z1.c_2(15));
                    break;
                }
            case 23:
                {
                    c1_2 msg = (c1_2) payload;
                    try {
                        synchronized (msg) {
                        }
                        try {
                            // The finally makes msg.a(true) run even when delivery throws.
                            msg.a.w(msg.c, msg.d);
                        } finally {
                            msg.a(true);
                        }
                    } catch (y1.k err) {
                        u1.a_2.f("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", err);
                        // After logging, Throwables.propagate rethrows the error, wrapped in a
                        // RuntimeException if it is a checked exception.
                        com.google.common.base.Throwables.propagate(err);
                    }
                    break;
                }
            case 24:
                {
                    StageHolder folder = (StageHolder) payload;
                    ArrayDeque<String> queue = (ArrayDeque<String>) folder.quaternary;
                    // Iterating under the deque's monitor keeps any writer that also locks it from
                    // changing it mid-loop.
                    synchronized (queue) {
                        android.content.SharedPreferences prefs = (android.content.SharedPreferences) folder.primary;
                        android.content.SharedPreferences.Editor editor = prefs.edit();
                        String key = (String) folder.secondary;
                        StringBuilder sb = new StringBuilder();
                        // The separator follows every item, including the last: items a and b with
                        // separator "," give "a,b,", and an empty deque gives an empty string.
                        for (String item : (ArrayDeque<String>) folder.quaternary) {
                            sb.append(item);
                            sb.append((String) folder.tertiary);
                        }
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background.
                        editor.putString(key, sb.toString()).apply();
                    }
                    break;
                }
            case 25:
                {
                    yb.d0_2 owner = (yb.d0_2) payload;
                    String action = owner.a.getAction();
                    android.util.Log.w("FirebaseMessaging", "Service took too long to process intent: " + action + " finishing.");
                    // trySetResult does not throw when the task is already complete; it only
                    // returns false.
                    owner.b.trySetResult(null);
                    break;
                }
            case 26:
                {
                    q7.g_2 view = (q7.g_2) payload;
                    try {
                        // Any Exception from q() is logged as a warning and swallowed.
                        view.q();
                    } catch (Exception e) {
                        android.util.Log.w("FlutterPDFView", "dispose recycle", e);
                    }
                    break;
                }
            case 27:
                {
                    yd.c_2 owner = (yd.c_2) payload;
                    // Skipped when owner.M is set or owner.a is null; invalidate() runs only after
                    // n() returns normally, otherwise the warning is logged instead.
                    if (!owner.M) {
                        q7.g_2 view = owner.a;
                        if (view != null) {
                            try {
                                view.n();
                                owner.a.invalidate();
                            } catch (Exception e) {
                                android.util.Log.w("FlutterPDFView", "onFlutterViewAttached", e);
                            }
                        }
                    }
                    break;
                }
            default:
                {
                    // Every type code without its own case lands here; event code 1028 with a
                    // z1.c_2(26) is sent before playerOwner.f.d() runs.
                    z1.e_2 playerOwner = (z1.e_2) payload;
                    int eventCode = 1028;
                    playerOwner.N(playerOwner.I(), eventCode, new z1.c_2(26));
                    playerOwner.f.d();
                    break;
                }
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Returning RuntimeException lets callers write throw sneakyThrow(e) so the compiler sees
        // the path end; the cast to T is erased, so no check or wrapping happens and the method
        // never returns normally.
        throw (T) thrown;
    }
}
