/*
 * Carries two untyped arguments and, on run, switches on kind to one of many unrelated jobs: a
 * case for each kind from 0 to 17, plus a default for every other value. Each case casts arg1 and
 * arg2 to the types its job needs, so the kind and argument types must be paired correctly at
 * construction, or run fails with a ClassCastException. The jobs include completing a worker's
 * future, storing a sanitized user id and writing it to disk, buffering or queuing replay events,
 * applying player playback updates, and forwarding media metrics. Kinds 4 and 9 are handled by the
 * private helpers.
 */
package app.dispatch2;

import app.background.TaskRunner;

import app.push.EventSerializer;
import app.push.QueueSink;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.view.View;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.replay.queue.StageHolder;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.brimelio.BrimeLioEvent;

import updates.PlaybackInfoUpdate;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicMarkableReference;

import shared.PathUtils;
import shared.RetryResult;

import fonts.FontCallback;

import source.PeriodId;

import media.MediaTimeline;
import media.PeriodInfo;

import app.config.ReplayContext;

import replay.EventTypeToken;
import replay.ReplayIntegration;

import player.HolderSnapshot;
import player.PlaybackSnapshot;
import player.PlayerCore;
import player.PlaylistTimeline;

import crash.CrashReporter;
import crash.KeyStore;

import plugin.BytesHandler;
import plugin.PluginRegistry;
import plugin.SurveyBridge;

import app.common.ValueUtils;

import replay.ReplayState;

import buffer.ReplayBuffer;

import kotlin.jvm.functions.Function0;

import throttle.ThrottledRunner;

import dispatch.TaskDispatcher;

import futures.MutableFuture;

import ids.IdGenerator;

import metadata.UserMetadata;

import metrics.MetricsReporter;

import sanitize.Sanitizer;

import tasks.ResultProducer;

import views.OverlayController;

import workers.Workers;

import worklog.WorkLog;

public final class TaskRunnable implements Runnable {
    public final int kind;

    public final Object arg1;

    public final Object arg2;

    public TaskRunnable(int kind, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;

    }
    
    /**
     * The stop flag x is read and the settable future is completed under the same worker.f
     * monitor, so the choice between a RetryResult and chaining to the given future rests on one
     * consistent view of the flag.
     */
    private final void completeFuture() {
        ConstraintTrackingWorker worker = (ConstraintTrackingWorker) arg1;
        ListenableFuture future = (ListenableFuture) arg2;
        synchronized (worker.f) {
            boolean stopped = worker.x;
            MutableFuture settable = worker.y;
            if (stopped) {
                String tag = WorkLog.tag;
                settable.set(new RetryResult());
            } else {
                settable.setFuture(future);
            }
        }
    }

    /**
     * Stores a sanitized user id and persists it. The value is passed through Sanitizer.sanitize
     * with a limit argument of 1024. It is then compared with the current reference while holding
     * the userId lock, and written with its mark set to true only when it differs. The disk-writer
     * task is submitted after the lock is released.
     */
    private final void updateSanitizedValue() {
        CrashReporter reporter = (CrashReporter) arg1;
        String value = (String) arg2;
        UserMetadata userMetadata = reporter.controller.metadata;

        String sanitizedValue = Sanitizer.sanitize(1024, value);
        synchronized (userMetadata.userId) {
            String originalValue = userMetadata.userId.getReference();
            // The comparison accepts null: a null new value and a null stored value count as
            // unchanged.
            boolean unchanged = sanitizedValue == null ? originalValue == null
                    : sanitizedValue.equals(originalValue);
            // Returning here skips both the write and the disk-writer submission, so repeating the
            // same id costs no disk work.
            if (unchanged) {
                return;
            }
            userMetadata.userId.set(sanitizedValue, true);
        }
        ((Workers) userMetadata.workers).diskWriter.submit(new TaskRunner(userMetadata, 2));
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Passes the intent and latch to the background executor's k method.
            case 0: {
                Intent intent = (Intent) arg1;
                CountDownLatch latch = (CountDownLatch) arg2;
                FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.k(intent, latch);
                return;
            }
            case 1: {
                StageHolder holder = (StageHolder) arg1;
                ReplayIntegration replayIntegration = (ReplayIntegration) arg2;
                // A failed migration is logged through the replay context's logger and not
                // rethrown, so the thread running this job is not interrupted by it.
                try {
                    holder.migrateBuffer();
                } catch (Throwable throwable) {
                    PathUtils.logFailure("Session Replay migrateBufferToQueue failed: ", throwable, '.',
                            replayIntegration.context.logger);
                }
                return;
            }
            case 2: {
                Function0 thunk = (Function0) arg1;
                ThrottledRunner runner = (ThrottledRunner) arg2;
                try {
                    thunk.invoke();
                } finally {
                    synchronized (runner.lock) {
                        runner.pending = false;
                    }
                }
                return;
            }
            // Two paths. If a replay state exists and its integration reports buffering, the event
            // is written to its own file in the buffer directory and its name is recorded; a flush
            // is then started if the integration is recording and no flush is under way. Otherwise
            // the event goes to the secondary queue, but only when there is no replay state or the
            // integration is recording.
            case 3: {
                StageHolder holder = (StageHolder) arg1;
                BrimeLioEvent event = (BrimeLioEvent) arg2;
                ReplayState replayState = (ReplayState) holder.quinary;
                if (replayState != null && replayState.integration.state().buffering) {
                    ReplayBuffer replayBuffer = (ReplayBuffer) holder.quaternary;
                    try {
                        // Each event gets a new file named by a generated id followed by ".event",
                        // so events never share a file.
                        String fileName = IdGenerator.generate() + ".event";
                        File file = new File(replayBuffer.directory, fileName);
                        FileOutputStream stream = new FileOutputStream(file);
                        try {
                            EventSerializer serializer = replayBuffer.config.serializer();
                            Charset charset = kotlin.text.Charsets.UTF_8;
                            // The event is serialized as UTF-8 JSON through an 8192-character
                            // buffered writer, and flush pushes the buffered text to the stream
                            // before it is closed.
                            Writer writer = new BufferedWriter(new OutputStreamWriter(stream, charset), 8192);
                            serializer.gson.toJson(event, new EventTypeToken().type, writer);
                            writer.flush();
                        } catch (Throwable throwable) {
                            // On a serialization failure the stream is closed with the throwable
                            // attached and the throwable is rethrown, so the outer catch logs it
                            // and the file name is not recorded.
                            kotlin.io.CloseableKt.closeFinally(stream, throwable);
                            throw throwable;
                        }
                        stream.close();
                        // The name is added under the buffer's lock, and only after the stream has
                        // closed without error, so the files list only names files that were
                        // written in full.
                        synchronized (replayBuffer.lock) {
                            replayBuffer.files.add(fileName);
                        }
                    } catch (Throwable throwable) {
                        // A write failure is only logged; the code still logs the buffer depth and
                        // checks for a flush below.
                        replayBuffer.config.logger.log("Could not write replay buffer file: " + throwable);
                    }
                    ((ReplayContext) holder.primary).logger.log("Buffered replay event '" + event.getEvent()
                            + "'. Buffer depth: " + ((ReplayBuffer) holder.quaternary).depth());
                    replayState = (ReplayState) holder.quinary;
                    if (replayState != null) {
                        ReplayIntegration replayIntegration = replayState.integration;
                        boolean flushing;
                        // flushing is read under the integration's lock, and flush is called only
                        // when no flush is running and recording is on.
                        synchronized (replayIntegration.lock) {
                            flushing = replayIntegration.flushing;
                        }
                        if (!flushing && replayIntegration.recording) {
                            replayIntegration.flush(holder);
                        }
                    }
                } else {
                    replayState = (ReplayState) holder.quinary;
                    boolean shouldQueue;
                    // With no replay state the event is always queued; with one, only while its
                    // integration is recording.
                    if (replayState == null) {
                        shouldQueue = true;
                    } else {
                        shouldQueue = replayState.integration.recording;
                    }
                    if (shouldQueue) {
                        ((QueueSink) holder.secondary).add(event);
                    }
                }
                return;
            }
            case 4: {
                completeFuture();
                return;
            }
            case 5: {
                TaskDispatcher dispatcher = (TaskDispatcher) arg1;
                app.task.TaskRunnable task = (app.task.TaskRunnable) arg2;

                // getAndSet reads and clears the pending flag in one step. The task is executed in
                // any case, and rescheduled only if a request was pending before this run.
                boolean wasPending = dispatcher.pending.getAndSet(false);
                dispatcher.execute(task);
                if (wasPending) {
                    dispatcher.reschedule(task);
                }
                return;
            }
            case 6: {
                ((FontCallback) arg1).applyTypeface((Typeface) arg2);
                return;
            }
            case 7: {
                PlayerCore playerCore = (PlayerCore) arg1;
                PlaybackInfoUpdate update = (PlaybackInfoUpdate) arg2;
                // Applies an update only after every expected acknowledgement has arrived. For
                // example, with pendingAcks 3 and ackCount 2 the count drops to 1 and nothing more
                // happens. Any discontinuity reason carried by partial updates is still kept until
                // the final update applies.
                int pendingAcks = playerCore.pendingAcks -= update.ackCount;
                if (update.hasDiscontinuity) {
                    playerCore.pendingReason = update.discontinuityReason;
                    playerCore.hasPendingDiscontinuity = true;
                }

                if (pendingAcks == 0) {
                    MediaTimeline timeline = ((PlaybackSnapshot) update.info).timeline;
                    boolean discontinuity = true;
                    long positionUs = -9223372036854775807L;
                    int index = -1;
                    // Going from a non-empty to an empty timeline resets the masking index to -1
                    // and the masking position to 0.
                    if (!playerCore.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        playerCore.maskingIndex = -1;
                        playerCore.maskingPositionMs = 0L;
                    }

                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((PlaylistTimeline) timeline).childTimelines);
                        // The playlist's child timelines must match the holders one to one; each
                        // holder then takes the child at its own index.
                        ValueUtils.checkState(timelines.size() == playerCore.holders.size());

                        for (int j = 0; j < timelines.size(); ++j) {
                            playerCore.holders.get(j).timeline = (MediaTimeline) timelines.get(j);
                        }
                    }

                    if (playerCore.hasPendingDiscontinuity) {
                        boolean bothEmpty = ((PlaybackSnapshot) update.info).timeline.isEmpty()
                                && playerCore.playbackInfo.timeline.isEmpty();
                        boolean samePeriod = ((PlaybackSnapshot) update.info).periodId
                                .equals(playerCore.playbackInfo.periodId);
                        boolean samePosition = ((PlaybackSnapshot) update.info).discontinuityStartUs
                                == playerCore.playbackInfo.positionUs;
                        // A pending discontinuity is dropped when both timelines are empty, or
                        // when the period id is unchanged and the start equals the current
                        // position. Otherwise the current index is reported.
                        if (bothEmpty || samePeriod && samePosition) {
                            discontinuity = false;
                        }

                        if (discontinuity) {
                            index = playerCore.currentIndex();
                            // For a content period in a non-empty timeline, the position is the
                            // start plus the period's offset in its window. For example, a start
                            // of 2000000 plus a positionInWindowUs of 500000 gives 2500000. Ad
                            // periods and empty timelines use the start as it is.
                            if (!timeline.isEmpty() && !((PlaybackSnapshot) update.info).periodId.isAd()) {
                                PlaybackSnapshot info = (PlaybackSnapshot) update.info;
                                PeriodId periodId = info.periodId;
                                long startUs = info.discontinuityStartUs;
                                Object periodUid = periodId.periodUid;
                                PeriodInfo period = playerCore.period;
                                timeline.fillPeriod(periodUid, period);
                                positionUs = startUs + period.positionInWindowUs;
                            } else {
                                positionUs = ((PlaybackSnapshot) update.info).discontinuityStartUs;
                            }
                        }
                    } else {
                        // With no pending discontinuity, the index stays -1, the position stays
                        // -9223372036854775807 and no discontinuity is reported.
                        index = -1;
                        positionUs = -9223372036854775807L;
                        discontinuity = false;
                    }

                    // The flag is cleared before updatePlaybackInfo runs; pendingReason is passed
                    // to it as it stands, with the playback info, the value 1 and false.
                    playerCore.hasPendingDiscontinuity = false;
                    playerCore.updatePlaybackInfo((PlaybackSnapshot) update.info, 1, discontinuity,
                            playerCore.pendingReason, positionUs, index, false);
                }

                return;
            }
            case 8: {
                KeyStore keys = (KeyStore) arg1;
                String key = (String) arg2;

                // Stores Boolean.FALSE under the key, replacing any earlier value.
                keys.put(key, Boolean.FALSE);
                return;
            }
            case 9: {
                updateSanitizedValue();
                return;
            }
            case 10: {
                ResultProducer producer = (ResultProducer) arg1;
                TaskCompletionSource tcs = (TaskCompletionSource) arg2;
                try {
                    // Only Exception subclasses reach setException; an Error thrown by compute
                    // escapes run and leaves the completion source unset.
                    tcs.setResult(producer.compute());
                } catch (Exception e) {
                    tcs.setException(e);
                }
                return;
            }
            case 11: {
                OverlayController overlay = (OverlayController) arg1;
                Map properties = (Map) arg2;

                // Renders only when the overlay is not disposed, has a view and is not hidden, and
                // the view has been laid out with positive width and height; only then is the view
                // made visible.
                if (!overlay.disposed && overlay.view != null && !overlay.hidden) {
                    if (overlay.view.getWidth() > 0 && overlay.view.getHeight() > 0) {
                        overlay.render(properties);
                        overlay.view.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            case 12: {
                // Kinds 12 to 16 each forward one media metrics object of a different type to the
                // matching static MetricsReporter method.
                MetricsReporter reporter = (MetricsReporter) arg1;
                TrackChangeEvent event = (TrackChangeEvent) arg2;
                MetricsReporter.reportTrackChange(reporter, event);
                return;
            }
            case 13: {
                MetricsReporter reporter = (MetricsReporter) arg1;
                NetworkEvent event = (NetworkEvent) arg2;
                MetricsReporter.reportNetwork(reporter, event);
                return;
            }
            case 14: {
                MetricsReporter reporter = (MetricsReporter) arg1;
                PlaybackErrorEvent event = (PlaybackErrorEvent) arg2;

                MetricsReporter.reportPlaybackError(reporter, event);
                return;
            }
            case 15: {
                MetricsReporter reporter = (MetricsReporter) arg1;
                PlaybackMetrics metrics = (PlaybackMetrics) arg2;

                MetricsReporter.reportPlaybackMetrics(reporter, metrics);
                return;
            }
            case 16: {
                MetricsReporter reporter = (MetricsReporter) arg1;
                PlaybackStateEvent event = (PlaybackStateEvent) arg2;

                MetricsReporter.reportPlaybackState(reporter, event);
                return;
            }
            case 17: {
                SurveyBridge bridge = (SurveyBridge) arg1;
                LinkedHashMap properties = (LinkedHashMap) arg2;

                // Invokes "showSurvey" on the bridge's channel with the properties map and null as
                // the third argument.
                bridge.channel.a("showSurvey", properties, null);
                return;
            }
            default: {
                // Every kind not listed above, including negative values, treats arg1 as a
                // BytesHandler and arg2 as the bytes to pass to it.
                BytesHandler handler = (BytesHandler) arg1;
                byte[] bytes = (byte[]) arg2;

                LinkedHashSet handlers = PluginRegistry.handlers;

                handler.invoke(bytes);
            }
        }
    }
}
