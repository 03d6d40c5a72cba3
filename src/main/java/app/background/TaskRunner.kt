/*
 * Runs one of many small jobs on target, with the integer kind picking the branch. Kinds 0 through
 * 28 each have their own branch, and any other value goes to the last one. Each branch casts
 * target to the type it expects and then reads or updates that object's fields, often under the
 * object's own locks. Apart from the two constructor fields, TaskRunner keeps no state, so every
 * effect lands on the target. Two branches schedule follow-up work: kind 6 posts a new TaskRunner
 * for the same executor, and kind 16 reposts the instance manager's releaseTask.
 */
package app.background

import activity.DeferredAction
import activity.DrawReporter
import analytics.ApiError
import analytics.EventType
import analytics.LegacyFlusher
import analytics.QueueFile
import analytics.QueueIterator
import app.config.ReplayContext
import android.content.Context
import android.graphics.Typeface
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import callbacks.StatusMapper
import channels.BasicMessageChannel
import channels.EventSink
import channels.MessageCodec
import com.cloudwebrtc.webrtc.record.FrameCapturer
import com.google.android.gms.internal.play_billing.o1_2
import com.brimelio.BrimeLioEvent
import concurrent.SerialExecutor
import connectivity.NetworkStatus
import emoji.FontMetadataLoader
import emoji.MetadataRepo
import fonts.FontInfo
import graphics.TypefaceFactory
import id.Session
import id.SessionHost
import io.flutter.embedding.engine.FlutterJNI
import io.sentry.android.core.anr.AnrProfilingIntegration
import io.sentry.android.core.internal.modules.AssetsModulesLoader
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.ReplayIntegration
import io.sentry.android.replay.RootViewsSpy
import io.sentry.logger.LoggerBatchProcessor
import io.sentry.metrics.MetricsBatchProcessor
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.MappedByteBuffer
import java.util.Collections
import java.util.NoSuchElementException
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import loader.EngineLoader
import loader.LoaderTask
import messaging.ResultSink
import mapping.FileMapper
import metadata.UserMetadata
import persistence.KeysMap
import persistence.KeysMapHolder
import persistence.MetadataStore
import persistence.QueueFileBuilder
import resources.Releasable
import scheduling.PendingTask
import state.UpdateQueue
import streams.EventEmitter
import tasks.CountdownTask
import timing.ClockSource
import timing.SchedulerHost
import util.IoUtils
import views.DetachableView
import webview.InstanceManager
import webview.InstanceManagerApi
import webview.InstanceReference
import webview.RemovalCallback
import webview.ReplyListener
import webview.WebViewTask

/**
 * Runs one of several small tasks on [target], selected by [kind].
 */
public class TaskRunner(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        // If kind does not match the target's real type, the cast throws ClassCastException before
        // any work is done.
        when (kind) {
            0 -> {
                val b1 = target as UpdateQueue
                // Each run enqueues a new QueuedAction built with 2 and passes -1 as the first
                // argument; it reads nothing from the queue first.
                b1.enqueue(-1, QueuedAction(2))
                return
            }

            1 -> {
                val b1 = target as SessionTimer
                // Only an elapsed value of 300000 or more flags the holder's value as timed out
                // and resets the counter. For example, 299999 leaves both fields untouched, while
                // 300000 sets timedOut and sets elapsed to 0.
                if (b1.elapsed >= 300000L) {
                    b1.holder.value.timedOut = true
                    b1.elapsed = 0L
                }
                return
            }

            2 -> {
                val b1 = target as UserMetadata
                var userId: String? = null
                var changed = true
                // The mark shows a value that has not been written yet. Reading the value and
                // clearing the mark inside the same lock means two runs cannot both act on one
                // mark.
                synchronized(b1.userId) {
                    if (b1.userId.isMarked) {
                        userId = b1.userId.reference
                        b1.userId.set(userId, false)
                    } else {
                        changed = false
                    }
                }
                // The store write happens after the lock is released, so code waiting on b1.userId
                // is not held up; the value written may be null.
                if (changed) {
                    b1.store.writeUserId(b1.sessionId, userId)
                }
                return
            }

            3 -> {
                val b1 = target as KeysMapHolder
                // pendingWrite is set to null at the start of every run, whether or not anything
                // is written afterwards.
                b1.pendingWrite.set(null)
                var map: Map<String, String>? = null
                synchronized(b1) {
                    if (b1.keys.isMarked) {
                        val keysMap = b1.keys.reference
                        synchronized(keysMap) {
                            // The entries are copied into a new HashMap while keysMap's own lock
                            // is held, and the copy is wrapped read-only. The store therefore gets
                            // a snapshot that later edits to keysMap.data do not change.
                            map = Collections.unmodifiableMap(HashMap(keysMap.data))
                        }
                        // Only the mark is cleared and the reference is kept, so the next run
                        // writes only if something marks it again.
                        b1.keys.set(b1.keys.reference, false)
                    }
                }
                val keyData = map
                // A null map means the mark was clear, so nothing is written.
                if (keyData != null) {
                    val metadata = b1.metadata
                    metadata.store.writeKeyData(metadata.sessionId, keyData, b1.isInternal)
                }
                return
            }

            4 -> {
                val b1 = target as LegacyFlusher
                val ctx: ReplayContext = b1.config
                val network: NetworkStatus? = ctx.networkStatus
                // A known status that reports no connection stops the flush before any file is
                // touched; a null status does not block it.
                if (network != null && !network.isConnected()) {
                    ctx.logger.log("Network isn't connected.")
                    return
                }
                // Without a legacy storage path there is nothing to flush. The queue file is named
                // after the project token with a .tmp suffix and sits in that folder.
                val s = ctx.legacyStoragePath ?: return
                val sentFolder = File(s)
                val file = File(sentFolder, "${ctx.projectToken}.tmp")
                if (!IoUtils.existsSafely(file, ctx)) {
                    return
                }
                var queueFile: QueueFile? = null
                try {
                    val builder = QueueFileBuilder(1, file, false)
                    builder.enabled = true
                    val queue = builder.build()
                    queueFile = queue
                    // Each pass of this loop sends one batch, and the loop ends when the queue is
                    // empty. Any send failure is rethrown to the outer catch, which logs it and
                    // closes the queue.
                    flush@ while (true) {
                        if (queue.size == 0) {
                            break
                        }
                        val events = ArrayList<BrimeLioEvent>()
                        val iterator = QueueIterator(queue)
                        var parsed = 0
                        // Entries are read in order until maxBatchSize events are collected.
                        // parsed counts only entries that decoded to an event; an entry that
                        // decodes to null, or whose decoding throws, goes to removeEvent with the
                        // iterator and the error (null in the null case).
                        while (iterator.hasNext()) {
                            val bytes = iterator.next()
                            try {
                                ByteArrayInputStream(bytes).use {
                                    val event = ctx.serializer().gson.fromJson(
                                        it.bufferedReader(),
                                        EventType().type
                                    ) as BrimeLioEvent?
                                    if (event != null) {
                                        events.add(event)
                                        parsed++
                                    } else {
                                        b1.removeEvent(iterator, null)
                                    }
                                }
                            } catch (e: Throwable) {
                                b1.removeEvent(iterator, e)
                            }
                            // Example: with maxBatchSize 50 and 120 well-formed entries that are
                            // all sent, the passes send 50, 50 and then 20 events.
                            if (events.size >= ctx.maxBatchSize) {
                                break
                            }
                        }
                        // If no entry parsed in this pass, nothing is sent and the loop goes back
                        // to the size check.
                        if (!events.isEmpty()) {
                            var deleteOnFailure = true
                            var failure: Throwable? = null
                            try {
                                b1.api.batch(events)
                            } catch (e: ApiError) {
                                // An ApiError drops the batch only when its status is 400 or
                                // higher. A 404 deletes the events, while a status below 400 keeps
                                // them for a later run.
                                deleteOnFailure = e.statusCode >= 400
                                failure = e
                            } catch (e: IOException) {
                                val message = e.message
                                // Timeouts, unknown hosts, interrupted I/O and an IOException
                                // whose message is exactly Canceled count as network errors and
                                // keep the events queued. Any other IOException deletes them, and
                                // any other Throwable leaves deleteOnFailure true.
                                val networkError = e is SocketTimeoutException ||
                                    e is UnknownHostException ||
                                    (message != null && message.contentEquals("Canceled")) ||
                                    e is InterruptedIOException
                                deleteOnFailure = !networkError
                                failure = e
                            } catch (e: Throwable) {
                                failure = e
                            }
                            if (failure == null) {
                                // Sent: drop the delivered events from the queue.
                                for (removed in 1..parsed) {
                                    try {
                                        queue.remove()
                                    } catch (e: NoSuchElementException) {
                                        IoUtils.deleteSafely(file, ctx)
                                        continue@flush
                                    } catch (e: Throwable) {
                                        ctx.logger.log("Error deleting file: $e.")
                                    }
                                }
                                continue
                            }
                            // A failed batch that must be dropped removes parsed entries, with
                            // count going from 1 up to parsed; for example, parsed 3 removes three
                            // entries. If the queue empties early, the file is deleted and removal
                            // stops.
                            if (deleteOnFailure && parsed > 0) {
                                var count = 1
                                while (true) {
                                    try {
                                        queue.remove()
                                    } catch (e: NoSuchElementException) {
                                        IoUtils.deleteSafely(file, ctx)
                                        break
                                    } catch (e: Throwable) {
                                        ctx.logger.log("Error deleting file: $e.")
                                    }
                                    if (count == parsed) {
                                        break
                                    }
                                    ++count
                                }
                            }
                            // Rethrowing ends the whole flush, even after the failed batch's
                            // entries were removed.
                            throw failure
                        }
                    }
                } catch (err: Throwable) {
                    // Logging and closing are nested in try/finally, so the queue is closed even
                    // if logging throws, and any error from close is ignored.
                    try {
                        ctx.logger.log("Flushing legacy events failed: $err.")
                    } finally {
                        try {
                            queueFile?.close()
                        } catch (ignored: Throwable) {
                        }
                    }
                    return
                }
                // This is the normal end once the queue is empty: the queue is closed and close
                // errors are ignored.
                try {
                    queueFile?.close()
                } catch (ignored: Throwable) {
                }
                return
            }

            5 -> {
                val b1 = target as ProcessLifecycleOwner
                val registry = b1.f
                // When b1.b is zero, c is set before ON_PAUSE is sent, so the next check can send
                // ON_STOP in the same run if a is also zero. When b1.b is nonzero, ON_STOP is sent
                // only if c was already true.
                if (b1.b == 0) {
                    b1.c = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (b1.a == 0 && b1.c) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    b1.d = true
                }
                return
            }

            6 -> {
                val b1 = target as SerialExecutor
                val a1 = b1.executor
                val b2 = b1.queue
                val c1 = b1.running
                // The compare-and-set lets only one run drain at a time. A run that fails it
                // returns at once and leaves the queued work to the run that holds the flag.
                if (c1.compareAndSet(false, true)) {
                    try {
                        // Each pass runs at most one queued task.
                        val next = b2.poll()
                        if (next != null) {
                            next.run()
                        }
                    } finally {
                        // The finally clears the flag and posts a new runner while work remains,
                        // even if the task threw. The queue therefore keeps draining one task per
                        // executor turn.
                        c1.set(false)
                        if (!b2.isEmpty()) {
                            a1.execute(TaskRunner(b1, 6))
                        }
                    }
                }
                return
            }

            7 -> {
                val b1 = target as PendingTask
                // Only a pending task that is not already running is started. pending is cleared
                // and running is set before start(), so another run of this branch does nothing
                // while running stays set.
                if (!b1.running && b1.pending) {
                    b1.pending = false
                    b1.running = true
                    b1.start()
                }
                return
            }

            8 -> {
                FrameCapturer.a(target as FrameCapturer)
                return
            }

            9 -> {
                (target as ResultSink).notImplemented()
                return
            }

            10 -> {
                (target as EventSink).endOfStream()
                return
            }

            11 -> {
                val b1 = target as FontMetadataLoader
                synchronized(b1.lock) {
                    // With no callback registered there is nobody to report to, so the run returns
                    // before loading anything.
                    if (b1.callback == null) {
                        return
                    }
                }
                try {
                    val fontInfo: FontInfo = b1.retrieveFontInfo()
                    val f1 = fontInfo.resultCode
                    if (f1 == 2) {
                        synchronized(b1.lock) {}
                    }
                    // Any result code other than 0 fails the load. The message carries the code,
                    // and the catch below passes the exception to the callback.
                    if (f1 != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($f1)")
                    }
                    val repo = try {
                        // The trace sections are nested: the inner finally ends
                        // MetadataRepo.create and the outer one ends buildTypeface, so each begin
                        // has a matching end on every path.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context: Context = b1.context
                        val typeface: Typeface? = TypefaceFactory.create(context, arrayOf(fontInfo), 0)
                        val buffer: MappedByteBuffer? = FileMapper.mmap(b1.context, fontInfo.uri)
                        // Both the typeface and the mapped font buffer are required; if either is
                        // null, the load fails.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            MetadataRepo(typeface, o1_2.K(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read again under the lock and called only if it is still
                    // set. cleanUp runs after the callback on both the success path and the
                    // failure path.
                    synchronized(b1.lock) {
                        val y1: StatusMapper? = b1.callback
                        if (y1 != null) {
                            y1.onLoaded(repo)
                        }
                    }
                    b1.cleanUp()
                } catch (e1: Throwable) {
                    synchronized(b1.lock) {
                        val y1: StatusMapper? = b1.callback
                        if (y1 != null) {
                            y1.onFailed(e1)
                        }
                    }
                    b1.cleanUp()
                }
                return
            }

            12 -> {
                val b1 = target as DeferredAction
                val pending: Runnable? = b1.action
                // The action runs at most once per assignment because it is cleared after it
                // returns. If it throws, it stays set and the exception propagates out of run.
                if (pending != null) {
                    pending.run()
                    b1.action = null
                }
                return
            }

            13 -> {
                DrawReporter.report(target as DrawReporter)
                return
            }

            14 -> {
                val handler = target as Releasable
                handler.release()
                return
            }

            15 -> {
                val task = target as LoaderTask
                task.loader.jni.prefetchDefaultFontManager()
                return
            }

            16 -> {
                val b1 = target as InstanceManager
                // Once stopped is true, this branch neither drains the queue nor reposts
                // releaseTask, which ends the repeating cleanup.
                if (!b1.stopped) {
                    while (true) {
                        // The loop drains every reference waiting in referenceQueue. When nothing
                        // is left, it reposts releaseTask after cleanupInterval, so the cleanup
                        // repeats until stopped.
                        val reference = b1.referenceQueue.poll() as InstanceReference?
                        if (reference == null) {
                            b1.handler.postDelayed(b1.releaseTask, b1.cleanupInterval)
                            return
                        }
                        // References with no recorded id are skipped. For a known id, the weak and
                        // strong entries are removed locally, and then the id is sent as a
                        // one-element list on the removeStrongReference channel, with a
                        // RemovalCallback handling the reply.
                        val weakReferenceId = b1.referenceIds.remove(reference)
                        if (weakReferenceId != null) {
                            b1.weakInstances.remove(weakReferenceId)
                            b1.strongInstances.remove(weakReferenceId)
                            val listener = b1.finalizationListener
                            val api = listener.api as InstanceManagerApi
                            val callback = RemovalCallback(weakReferenceId, 0)
                            BasicMessageChannel(
                                api.messenger,
                                "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                                InstanceManagerApi.codec.value,
                                null
                            ).send(listOf(weakReferenceId), ReplyListener(callback, 10))
                        }
                    }
                }
                return
            }

            17 -> {
                val b1 = target as CountdownTask
                // While not closed, each run counts one completion under the lock. Example: with
                // pendingCount 2, the first run leaves 1 and the second leaves 0, which calls
                // finish(). A third run leaves -1 and records an IllegalStateException as failure
                // instead.
                synchronized(b1.lock) {
                    if (!b1.closed) {
                        val remaining: Long = b1.pendingCount - 1L
                        b1.pendingCount = remaining
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                val failure = IllegalStateException()
                                synchronized(b1.lock) { b1.failure = failure }
                            } else {
                                b1.finish()
                            }
                        }
                    }
                }
                return
            }

            18 -> {
                val b1 = target as SchedulerHost
                b1.scheduler.post(WebViewTask(b1, 15))
                return
            }

            19 -> {
                val b1 = target as EventEmitter
                val e1: EventSink? = b1.sink
                if (e1 != null) {
                    // pendingEvent is forwarded only when a sink is attached; otherwise this run
                    // does not deliver it.
                    e1.success(b1.pendingEvent)
                }
                return
            }

            20 -> {
                val a1: View = (target as DetachableView).view
                val parent: ViewParent? = a1.parent
                // A view with no parent, or with a parent that is not a ViewGroup, is left where
                // it is.
                if (parent is ViewGroup) {
                    parent.removeView(a1)
                }
                return
            }

            21 -> {
                val session: Session = (target as SessionHost).session
                // Checking isRunning first means a run on a session that is already stopped does
                // nothing.
                if (session.isRunning()) {
                    session.stop()
                }
                return
            }

            22 -> {
                (target as io.flutter.plugin.platform.n_2).e(false)
                return
            }

            23 -> {
                AnrProfilingIntegration.i(target as AnrProfilingIntegration)
                return
            }

            24 -> {
                AssetsModulesLoader.a(target as AssetsModulesLoader)
                return
            }

            25 -> {
                NdkScopeObserver.a(target as NdkScopeObserver)
                return
            }

            26 -> {
                ReplayIntegration.i(target as ReplayIntegration)
                return
            }

            27 -> {
                RootViewsSpy.Companion.a(target as RootViewsSpy)
                return
            }

            28 -> {
                LoggerBatchProcessor.a(target as LoggerBatchProcessor)
                return
            }

            else -> {
                // Any kind outside 0 to 28, including negative values, lands here, so target must
                // then be a MetricsBatchProcessor or the cast throws ClassCastException.
                MetricsBatchProcessor.a(target as MetricsBatchProcessor)
                return
            }
        }
    }
}
