/*
 * Dispatches each callback interface to behaviour chosen by kind, and casts payload to whatever
 * that behaviour needs, so a wrong pairing fails with a ClassCastException at call time. The
 * insets path merges two inset types, caches them on the dispatcher and notifies listeners only on
 * change. The execute path either clears dropped-event records and stamps the metrics upload time
 * in one database transaction, or uploads every stored context. The message path registers a new
 * WebStorage or web view object under a caller-supplied id and replies with a list encoding
 * success or error. The remaining paths forward Pigeon replies, key event responses, credential
 * results and Sentry scope callbacks.
 */
package webview

import android.util.Log
import android.view.View
import android.webkit.WebStorage

import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl

import channels.MessageReply

import com.google.android.gms.tasks.OnSuccessListener

import contexts.ScheduledContext

import credentials.CredentialCallback

import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.android.replay.capture.SessionCaptureStrategy
import io.sentry.flutter.SentryFlutterReplayRecorder
import io.sentry.util.HintUtils
import io.sentry.util.TracingUtils

import keys.KeyEventCallback

import messaging.MessageHandler
import messaging.ReplyListener

import org.json.JSONException
import org.json.JSONObject

import persistence.EventStore

import platform.KeyEventResponse
import platform.Uploader

import queries.StoreQuery

import scheduling.MetricsJob

import sync.CriticalSection

import views.ViewMatcher

import windowinsets.InsetsDispatcher
import windowinsets.InsetsListener

import work.ContextScheduler

/**
 * Shared implementation of several unrelated callbacks; [kind] selects which one
 * an instance performs and [payload] holds the object it works on.
 */
class PigeonHandler(
    @JvmField val payload: Any?,
    @JvmField val kind: Int,
) : ReplyListener, MessageHandler, ViewMatcher, CriticalSection, OnApplyWindowInsetsListener, ScopeCallback,
    HintUtils.SentryHintFallback, Scope.IWithPropagationContext, OnSuccessListener<Any?> {

    /**
     * True as soon as the view is an instance of any listed class; an empty array gives false.
     */
    override fun matchesAnyClass(view: View): Boolean {
        val clazzes = this.payload as Array<Class<*>>
        return clazzes.any { it.isInstance(view) }
    }

    /**
     * The incoming insets are returned unchanged whether or not any listener was notified.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val dispatcher = this.payload as InsetsDispatcher

        val callbacks = dispatcher.listeners
        // combines the 519 type mask with the tappable element (64) insets, with and without visibility
        val l = Insets.max(insets.getInsets(519), insets.getInsets(64))
        // Same merge, but with insets counted as if their bars were visible, so currently hidden
        // bars are still included.
        val r = Insets.max(insets.getInsetsIgnoringVisibility(519), insets.getInsetsIgnoringVisibility(64))
        // Compared with the values cached by the previous call, so identical repeated insets
        // notify no listener.
        val changed = l != dispatcher.insets || r != dispatcher.insetsIgnoringVisibility
        if (changed) {
            // Cached before notifying, so a listener reading the dispatcher during its callback
            // sees the new values.
            dispatcher.insets = l
            dispatcher.insetsIgnoringVisibility = r
            // Walks listeners from last to first; each gets both values set before its
            // onInsetsChanged call.
            for (index in callbacks.size - 1 downTo 0) {
                val callback = callbacks[index] as InsetsListener
                callback.insets = l
                callback.insetsIgnoringVisibility = r
                callback.onInsetsChanged()
            }
        }
        return insets
    }

    /**
     * Kind 14 expects a MetricsJob payload; any other kind expects a ContextScheduler.
     */
    override fun execute(): Any? {
        when (this.kind) {
            14 -> {
                val eventStore = (this.payload as MetricsJob).eventStore as EventStore
                val writableDatabase = eventStore.database()
                // endTransaction in finally commits only if setTransactionSuccessful was reached,
                // so if either statement throws, both tables are left as they were.
                writableDatabase.beginTransaction()
                try {
                    writableDatabase.compileStatement("DELETE FROM log_event_dropped").execute()
                    // The clock reading is concatenated into the SQL text rather than bound as a
                    // parameter.
                    writableDatabase.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.time()).execute()
                    writableDatabase.setTransactionSuccessful()
                } finally {
                    writableDatabase.endTransaction()
                }
                return null
            }
            else -> {
                val scheduler = this.payload as ContextScheduler
                // Each context from the query is uploaded with the same fixed arguments, 1 and
                // false; an empty result uploads nothing.
                for (context in (scheduler.eventStore as EventStore).query(StoreQuery(2)) as Iterable<ScheduledContext>) {
                    (scheduler.uploader as Uploader).upload(context, 1, false)
                }
                return null
            }
        }
    }

    /**
     * Both kinds read the first list element as a Long id, register a new object under it, and
     * send exactly one reply built from the outcome.
     */
    override fun handleWebStorageCall(message: Any?, reply: MessageReply) {
        when (this.kind) {
            6 -> {
                val webStorageApi = this.payload as WebStorageApi
                message as List<Any?>
                val idArg = message[0] as Long
                // Any Throwable thrown while registering is caught and turned into an error reply
                // instead of propagating.
                val wrapped: List<Any?> = try {
                    (webStorageApi.registrar.secondary as InstanceManager).register(idArg, WebStorage.getInstance())
                    // Success is encoded as a one-element list holding null.
                    listOf(null)
                } catch (exception: Throwable) {
                    when (exception) {
                        is ApiError -> {
                            listOf(exception.code, exception.errorMessage, exception.details)
                        }

                        else -> {
                            // Other throwables fill the same three slots as ApiError: class name,
                            // text, and cause plus stack trace.
                            listOf(exception.javaClass.simpleName, exception.toString(), "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception))
                        }
                    }
                }
                reply.reply(wrapped)
            }
            else -> {
                val hostApi = this.payload as PigeonContext
                message as List<Any?>
                val idArg = message[0] as Long
                val wrapped: List<Any?> = try {
                    (hostApi.registrar.secondary as InstanceManager).register(idArg, WebViewInstance(hostApi))
                    listOf(null)
                } catch (exception: Throwable) {
                    when (exception) {
                        is ApiError -> {
                            listOf(exception.code, exception.errorMessage, exception.details)
                        }

                        else -> {
                            listOf(exception.javaClass.simpleName, exception.toString(), "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception))
                        }
                    }
                }
                reply.reply(wrapped)
            }
        }
    }

    /**
     * Kinds 0 to 11, except 6 and 9, forward a Pigeon reply for the named channel; every other
     * kind, 6 and 9 included, reads the reply as a key event response.
     */
    override fun onPigeonReply(p0: Any?) {
        when (this.kind) {
            0 -> replyForChannel(p0, "dev.flutter.pigeon.webview_flutter_android.View.pigeon_newInstance")
            1 -> replyForChannel(p0, "dev.flutter.pigeon.webview_flutter_android.WebResourceError.pigeon_newInstance")
            2 -> replyForChannel(p0, "dev.flutter.pigeon.webview_flutter_android.WebResourceRequest.pigeon_newInstance")
            3 -> replyForChannel(p0, "dev.flutter.pigeon.webview_flutter_android.WebResourceResponse.pigeon_newInstance")
            4 -> replyForChannel(p0, "dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance")
            5 -> replyForChannel(p0, "dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance")
            7 -> replyForChannel(p0, "dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance")
            8 -> replyForChannel(p0, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance")
            10 -> replyForChannel(p0, "dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance")
            11 -> replyForChannel(p0, "dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance")
            else -> {
                val response = this.payload as KeyEventResponse
                // Stays false when the reply is null or its JSON has no readable handled flag; the
                // callback still runs after a JSONException.
                var handled = false
                if (p0 != null) {
                    try {
                        handled = (p0 as JSONObject).getBoolean("handled")
                    } catch (exception: JSONException) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: $exception")
                    }
                }
                (response.callback as KeyEventCallback).onResponse(handled)
            }
        }
    }

    /**
     * A list longer than one element is read as an error triple, so ["code", "msg", null] fails
     * with ApiError("code", "msg", null); a shorter list means success, and a non-list becomes a
     * channel-error naming the channel.
     */
    private fun replyForChannel(p0: Any?, channel: String) {
        val callback = this.payload as ResultCallback
        if (p0 is List<*>) {
            val result = if (p0.size > 1) Result.failure<Unit>(
                ApiError(p0[0] as String, p0[1] as String, p0[2] as String?),
            ) else Result.success(Unit)
            callback.invoke(result)
        } else callback.invoke(Result.failure<Unit>(ApiError("channel-error", "Unable to establish connection on channel: '$channel'.", "")))
    }

    /**
     * Hands the payload callback and the task result together to the credential provider's static
     * handler.
     */
    override fun onSuccess(result: Any?) {
        CredentialProviderPlayServicesImpl.`$r8$lambda$wNyRQU4FRR3qZkFIXqBcIQRWXcc`(this.payload as CredentialCallback, result)
    }

    /**
     * Kind 22 passes the hint to the helper taking an ILogger payload; any other kind uses the one
     * taking a SentryNullableConsumer.
     */
    override fun accept(hint: Any?, clazz: Class<*>?) {
        when (this.kind) {
            22 -> HintUtils.a(this.payload as ILogger, hint, clazz)
            else -> HintUtils.b(this.payload as HintUtils.SentryNullableConsumer, hint, clazz)
        }
    }

    /**
     * Kinds 17 to 21 each pass the payload, cast to the type its helper takes, plus the scope to a
     * different static helper; any other kind passes the scope with the payload as a
     * PropagationContext.
     */
    override fun run(iScope: IScope) {
        when (this.kind) {
            17 -> SentryGestureListener.e(this.payload as SentryGestureListener, iScope)
            18 -> SentryGestureListener.d(this.payload as Array<ITransaction>, iScope)
            19 -> BufferCaptureStrategy.a(this.payload as BufferCaptureStrategy, iScope)
            20 -> SessionCaptureStrategy.b(this.payload as SessionCaptureStrategy, iScope)
            21 -> SentryFlutterReplayRecorder.i(this.payload as kotlin.jvm.internal.o_2, iScope)
            else -> TracingUtils.c(iScope, this.payload as PropagationContext)
        }
    }

    /**
     * Reverse of the default run path: here the payload is the scope and the propagation context
     * is the argument.
     */
    override fun accept(propagationContext: PropagationContext) {
        TracingUtils.b(this.payload as IScope, propagationContext)
    }

}
