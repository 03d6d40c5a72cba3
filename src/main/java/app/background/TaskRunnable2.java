/*
 * Bundles many unrelated one-shot tasks into one Runnable: kind selects a branch, which casts
 * target and argument to that branch's types and runs it. Instances are posted to handlers, as
 * EventDispatcher does with kind 0. Some branches chain further work: kind 2 posts a kind 3 task
 * to the routing channel's handler, and kind 19 runs a nested task under a lock. The branches
 * cover player event forwarding, audio routing, push registration, Flutter result sinks, playlist
 * loading and crash-reporting hooks.
 */
package app.background;

import app.push.PendingRecord;
import app.push.PendingUnregister;
import app.push.PushController;
import app.replay.queue.Stage;
import app.replay.queue.StageHolder;
import app.replay.queue.StageRuntime;
import analytics.EventCallback;
import analytics.EventReporter;
import bridge.SinkHolder;
import callbacks.ReplyHandle;
import channels.BasicMessageChannel;
import channels.MessageCodec;
import common.ArrayUtils;
import events.EventForwarder;
import events.EventMessage;
import futures.CancelledState;
import holders.ValueHolder;
import listeners.MessageListener;
import media.Attributes;
import messaging.BinaryMessenger;
import messaging.ResultSink;
import messaging.ValueSink;
import player.EventStats;
import player.PlayerEvent;
import player.PlayerEventRelay;
import playlist.PlaylistBundle;
import source.PeriodId;
import stream.PlaylistEntry;
import stream.PlaylistRequest;
import stream.PlaylistTracker;
import tasks.GuardedTask;
import tasks.LockGuard;
import tasks.TaskState;
import tracks.TrackUpdate;
import transport.Priority;
import ui.BackDispatcher;
import ui.BaseActivity;
import ui.ObserverCallback;
import upload.EventFlusher;
import webview.ChannelApi;
import webview.InstanceManager;
import webview.JavaScriptMessageChannel;
import webview.ApiError;
import webview.ReplyListener;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.net.Uri;
import android.os.Handler;

import androidx.work.impl.model.WorkGenerationalId;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;
import com.cloudwebrtc.webrtc.utils.AnyThreadResult;
import com.cloudwebrtc.webrtc.utils.AnyThreadSink;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.util.concurrent.ListenableFuture;

import io.sentry.Breadcrumb;
import io.sentry.ILogger;
import io.sentry.SpanContext;
import io.sentry.android.core.anr.AnrProfileManager;
import io.sentry.android.core.anr.AnrProfilingIntegration;
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector;
import io.sentry.android.ndk.NdkScopeObserver;
import io.sentry.android.replay.capture.BufferCaptureStrategy;
import io.sentry.protocol.User;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import kotlin.collections.CollectionsKt;

public final class TaskRunnable2 implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    /**
     * Stores kind, target and argument without checks, so a type that does not fit the kind only
     * shows up as a ClassCastException when run.
     */
    public TaskRunnable2(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                EventDispatcher owner = (EventDispatcher) target;
                // Taking and releasing the stats monitor makes this wait for any thread still
                // holding it, matching notifyEvent before it posts.
                synchronized ((EventStats) argument) {
                }
                PlayerEventRelay relay = owner.owner;
                String tag = ArrayUtils.TAG;
                EventReporter reporter = relay.player.analytics;
                // Reports event 1013, timed for the period the reporter currently tracks.
                reporter.sendEvent(reporter.eventTimeFor((PeriodId) reporter.periods.current), 1013, new EventCallback(1));
                break;
            case 1:
                owner = (EventDispatcher) target;
                PlayerEvent event = (PlayerEvent) argument;
                relay = owner.owner;
                String tag2 = ArrayUtils.TAG;
                TrackUpdate.apply(relay.player.trackTarget, event);
                break;
            case 2:
                RoutingListener channel = (RoutingListener) target;
                // Kind 2 only reads the routed device. A null device posts nothing; otherwise the
                // comparison and the update move to the channel's handler as kind 3.
                AudioDeviceInfo device = ((AudioRouting) argument).getRoutedDevice();
                if (device != null) {
                    channel.handler.post(new TaskRunnable2(3, channel, device));
                }
                break;
            case 3:
                channel = (RoutingListener) target;
                device = (AudioDeviceInfo) argument;
                // Once the listener is cleared, kind 3 tasks that are still queued do nothing.
                if (channel.listener != null) {
                    OutputSink sink = (OutputSink) channel.owner.sink;
                    RouteTracker routeTracker = sink.routeTracker;
                    // Capabilities are rebuilt only when the routed device differs from the last
                    // one recorded, so a repeat notice for the same device changes nothing.
                    if (routeTracker != null && !device.equals(routeTracker.routedDevice)) {
                        routeTracker.routedDevice = device;
                        routeTracker.update(Capabilities.fromDevice(routeTracker.context, routeTracker.attributes, device));
                    }
                }
                break;
            case 4:
                ((PushController) target).sendUnregister((PendingUnregister) argument, true);
                break;
            case 5:
                PushController controller = (PushController) target;
                String deviceId = (String) argument;
                // Without a stored pending record, nothing is unregistered or registered.
                PendingRecord pending = controller.loadPendingRecord();
                if (pending != null) {
                    // When the given id is not the current distinct id, an unregister for that id,
                    // using the stored token and app id, is saved and sent before the token is
                    // registered again. With equal ids, only the registration runs.
                    if (!deviceId.equals(controller.currentDistinctId())) {
                        PendingUnregister unregister = new PendingUnregister(deviceId, pending.getDeviceToken(), pending.getAppId());
                        controller.saveUnregister(unregister);
                        controller.sendUnregister(unregister, false);
                    }
                    controller.register(pending.getDeviceToken(), pending.getAppId());
                }
                break;
            case 6:
                Runnable runnable = (Runnable) target;
                androidx.room.c0_2 release = (androidx.room.c0_2) argument;
                try {
                    // release.a() sits in finally, so it is called even when the runnable throws.
                    runnable.run();
                } finally {
                    release.a();
                }
                break;
            case 7:
                androidx.work.impl.f_2 tracker = (androidx.work.impl.f_2) target;
                WorkGenerationalId id = (WorkGenerationalId) argument;
                // Listeners are iterated while holding that monitor, and each is called with the
                // id and false.
                synchronized (tracker.k) {
                    for (androidx.work.impl.c_2 listener : tracker.j) {
                        listener.c(id, false);
                    }
                }
                break;
            case 8:
                androidx.work.impl.s_2 tokenInfo = (androidx.work.impl.s_2) target;
                Future future = (ListenableFuture) argument;
                // The future is cancelled, with interruption allowed, only when the state is
                // CancelledState; otherwise it is left alone.
                if (tokenInfo.S.a instanceof CancelledState) {
                    future.cancel(true);
                }
                break;
            case 9:
                AudioSwitchManager.d((AudioSwitchManager) target, (Class) argument);
                break;
            case 10:
                AnyThreadResult.a((AnyThreadResult) target, argument);
                break;
            case 11:
                AnyThreadSink.a((AnyThreadSink) target, argument);
                break;
            case 12:
                BaseActivity activity = (BaseActivity) target;
                BackDispatcher observer = (BackDispatcher) argument;
                // Registers an ObserverCallback that holds the back dispatcher and this activity
                // with the activity's lifecycle.
                activity.getLifecycle().addObserver(new ObserverCallback(0, observer, activity));
                break;
            case 13:
                PlaylistRequest releaser = (PlaylistRequest) target;
                PlaylistEntry entry = (PlaylistEntry) argument;
                ValueHolder loadControl = releaser.holder;
                Uri uri = entry.uri;
                ((PlaylistBundle) ((PlaylistTracker) loadControl.value).state.bundles.get(uri)).refresh(true);
                break;
            case 14:
                ((ResultSink) target).success(argument);
                break;
            case 15:
                ResultSink sink = (ResultSink) target;
                String errorMessage = (String) argument;
                // Errors are reported under the fixed code flutter_contacts_error, with no details
                // object.
                sink.error("flutter_contacts_error", errorMessage, null);
                break;
            case 16:
                PlaylistBundle errorHolder = (PlaylistBundle) target;
                Uri errorUri = (Uri) argument;
                errorHolder.loadPending = false;
                errorHolder.load(errorUri);
                break;
            case 17:
                EventFlusher flusher = (EventFlusher) target;
                CountDownLatch latch = (CountDownLatch) argument;
                try {
                    StageHolder stageHolder = flusher.stageHolder;
                    // Schedules the primary stage at HIGHEST priority. Any Exception here is
                    // swallowed, so countDown still runs and releases a thread waiting on the
                    // latch.
                    Stage stage = ((Stage) stageHolder.primary).withPriority(Priority.HIGHEST);
                    StageRuntime.getInstance().uploader.schedule(stage, 1);
                } catch (Exception ignored) {
                }
                latch.countDown();
                break;
            case 18:
                JavaScriptMessageChannel jsChannel = (JavaScriptMessageChannel) target;
                String message = (String) argument;
                ChannelApi handler = jsChannel.handler;
                ReplyHandle handle = new ReplyHandle(14);
                // These getClass() calls throw NullPointerException early if the message or the
                // registrar is null.
                message.getClass();
                StageHolder holder = handler.registrar;
                holder.getClass();
                InstanceManager instanceManager = (InstanceManager) holder.secondary;
                // If the channel is not tracked by the instance manager, nothing is sent over the
                // message channel.
                if (!instanceManager.containsInstance(jsChannel)) {
                    new ApiError("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", "");
                } else {
                    BinaryMessenger messenger = (BinaryMessenger) holder.primary;
                    MessageCodec helper = holder.getHelper();
                    // Sends the channel and message as a two-element list, and the reply goes to
                    // the ReplyListener.
                    new BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", helper, null).send(CollectionsKt.listOf(jsChannel, message), new ReplyListener(handle, 21));
                }
                break;
            case 19:
                GuardedTask mapCollection = (GuardedTask) target;
                TaskRunnable2 lockedTask = (TaskRunnable2) argument;
                // The task state is checked before locking. The nested task then runs on this same
                // thread inside the guard's lock, right after prepare, so the two form one locked
                // step.
                mapCollection.state.check();
                LockGuard lock = mapCollection.guard;
                synchronized (lock.lock) {
                    lock.prepare();
                    lockedTask.run();
                }
                break;
            case 20:
                TaskState state = (TaskState) target;
                TrackUpdate result = (TrackUpdate) argument;
                // Builds the new value from the update and the stored config, then publishes it
                // through current.
                state.current.set(state.build(result, state.config, 0));
                break;
            case 21:
                JobService service = (JobInfoSchedulerService) target;
                JobParameters params = (JobParameters) argument;
                int i = JobInfoSchedulerService.a;
                // false tells JobService not to reschedule this job.
                service.jobFinished(params, false);
                break;
            case 22:
                ((ValueSink) target).success((LinkedHashMap) argument);
                break;
            case 23:
                EventForwarder forwarder = (EventForwarder) target;
                EventMessage msg = (EventMessage) argument;
                MessageListener listener = forwarder.listener;
                // With no listener registered, the payload is dropped.
                if (listener != null) {
                    listener.onMessage(msg.payload);
                }
                break;
            case 24:
                AnrProfilingIntegration.H((AnrProfilingIntegration) target, (AnrProfileManager) argument);
                break;
            case 25:
                SentryFrameMetricsCollector.e((SentryFrameMetricsCollector) target, (ILogger) argument);
                break;
            case 26:
                NdkScopeObserver.f((NdkScopeObserver) target, (SpanContext) argument);
                break;
            case 27:
                NdkScopeObserver.e((NdkScopeObserver) target, (Breadcrumb) argument);
                break;
            case 28:
                NdkScopeObserver.b((NdkScopeObserver) target, (User) argument);
                break;
            default:
                // Every kind not listed above, 29 or any other value, lands here, so target must
                // be a File and argument a BufferCaptureStrategy.
                BufferCaptureStrategy.c((File) target, (BufferCaptureStrategy) argument);
                break;
        }
    }
}
