/*
 * Packs several unrelated deferred tasks into one Runnable. A constructor stores a kind code,
 * three object slots and a boolean, and run switches on kind to cast the slots for that task. Kind
 * 0 sends a visited-history update over a message channel, and kind 1 applies tracing params. Kind
 * 2 hands a view and node to PixelCopyStrategy, kind 3 applies a log session id, and any other
 * kind writes a report through a persistence helper.
 */
package webview;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import app.replay.queue.StageHolder;

import bb.q2_2;

import callbacks.ReplyHandle;

import channels.BasicMessageChannel;

import kotlin.collections.CollectionsKt;

import messaging.BinaryMessenger;

import io.sentry.android.replay.screenshot.PixelCopyStrategy;
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode;

import tracing.EventData;
import tracing.TracingEvent;
import tracing.TracingEventBase;

import tracking.TrackingEventParams;

// Runs one of several deferred tasks; kind selects which one and how first, second, third and flag are read.
public final class TaskRunnable implements Runnable {
    /**
     * Any value outside 0 to 3 falls to the default branch, so the general constructor with an
     * unlisted kind runs the report task.
     */
    public final int kind;
    /**
     * The slot types must match what the chosen kind casts them to, or run throws
     * ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WebViewInstance webViewWrapper = (WebViewInstance) this.first;
                WebView webView = (WebView) this.second;
                String url = (String) this.third;
                // In this branch flag is the reload indicator sent with the url.
                boolean isReload = this.flag;
                PigeonContext pigeonContext = webViewWrapper.api;
                ReplyHandle replyHandler = new ReplyHandle(16);

                // These getClass calls throw NullPointerException on a null api, view or url
                // before anything is sent.
                pigeonContext.getClass();
                webView.getClass();
                url.getClass();
                StageHolder stageHolder = pigeonContext.registrar;
                stageHolder.getClass();

                // When the wrapper is no longer registered, only an ApiError object is built and
                // no message goes out.
                if (!((InstanceManager) stageHolder.secondary).containsInstance(webViewWrapper)) {
                    new ApiError("missing-instance-error", "Callback to `WebViewClient.doUpdateVisitedHistory` failed because native instance was not in the instance manager.", "");
                    return;
                } else {
                    // The arguments go out in the order wrapper, view, url, isReload.
                    new BasicMessageChannel((BinaryMessenger) stageHolder.primary, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory", stageHolder.getHelper(), null).send(CollectionsKt.listOf(webViewWrapper, webView, url, isReload), new ReplyListener(replyHandler, 20));
                    return;
                }

            case 1:
                TracingEvent tracingEvent = (TracingEvent) this.first;
                TracingEventBase tracingEventBase = (TracingEventBase) this.second;
                boolean base = this.flag;
                EventData eventData = (EventData) this.third;
                TrackingEventParams trackingEventParams = tracingEvent.params;
                // Without params there is nothing to apply, so the task ends here.
                if (trackingEventParams == null) {
                    return;
                }
                TracingEvent.apply(trackingEventParams, tracingEventBase);
                // Apply always runs once params exist, but the reset, clear and update steps
                // follow only when the event is enabled and flag is true.
                if (!tracingEvent.enabled || !base) {
                    return;
                }
                // These three calls run in this order, with eventData.value passed last.
                trackingEventParams.reset();
                trackingEventParams.clear();
                trackingEventParams.update(eventData.value);
                return;

            case 2:
                PixelCopyStrategy pixelCopyStrategy = (PixelCopyStrategy) this.first;
                View view = (View) this.second;
                ViewHierarchyNode viewHierarchyNode = (ViewHierarchyNode) this.third;
                // The view, the node and flag are passed through unchanged, with flag as the last
                // argument.
                PixelCopyStrategy.e(pixelCopyStrategy, view, viewHierarchyNode, this.flag);
                return;

            case 3:
                Context context = (Context) this.first;
                boolean applicationPlaybackActive = this.flag;
                y1.b0_2 playerImpl = (y1.b0_2) this.second;
                z1.i_2 loggingSession = (z1.i_2) this.third;

                // The lookup uses the context, and a null result logs a message and skips both
                // later steps.
                z1.h_2 mediaMetricsService = z1.h_2.g(context);
                if (mediaMetricsService == null) {
                    u1.a_2.s("ExoPlayerImpl", "MediaMetricsService unavailable.");
                    return;
                } else {
                    // The stats collector is attached to the service only when flag is true, but
                    // the session id is applied in either case.
                    if (applicationPlaybackActive) {
                        z1.e_2 playbackStatsCollector = playerImpl.t;
                        playbackStatsCollector.getClass();
                        playbackStatsCollector.f.a(mediaMetricsService);
                    }
                    LogSessionId logSessionId = mediaMetricsService.i();
                    // The session id is written while holding loggingSession's monitor, so the
                    // write cannot overlap other code synchronized on that same object.
                    synchronized (loggingSession) {
                        loggingSession.b.g(logSessionId);
                        return;
                    }
                }

            default:
                ya.a0_2 reportPersistenceHelper = (ya.a0_2) this.first;
                q2_2 crashlyticsReportDataCapture = (q2_2) this.second;
                ab.c_2 reportData = (ab.c_2) this.third;
                boolean reportNonFatal = this.flag;
                // The debug line is written only when the tag is loggable at Log.DEBUG.
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", "disk worker: log non-fatal event to persistence", null);
                }
                // Only field a of reportData is passed on, with flag as the last argument.
                reportPersistenceHelper.b.e(crashlyticsReportDataCapture, reportData.a, reportNonFatal);
                return;
        }
    }

    /**
     * Fixes kind at 1, and the argument order differs from the slot order, so eventData ends up in
     * third.
     */
    public TaskRunnable(TracingEvent tracingEvent, TracingEventBase tracingEventBase, boolean base, EventData eventData) {
        this.kind = 1;
        this.first = tracingEvent;
        this.second = tracingEventBase;
        this.flag = base;
        this.third = eventData;
    }

    /**
     * Takes any kind code, and run reads the slots according to that code.
     */
    public TaskRunnable(int kind, Object first, Object second, Object third, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    /**
     * Fixes kind at 3 with context first, player second and session third, matching the casts in
     * that branch.
     */
    public TaskRunnable(Context context, boolean flag, y1.b0_2 playerImpl, z1.i_2 loggingSession) {
        this.kind = 3;
        this.first = context;
        this.flag = flag;
        this.second = playerImpl;
        this.third = loggingSession;
    }

}
