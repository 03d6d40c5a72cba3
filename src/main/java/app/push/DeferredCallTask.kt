/*
 * Packs the arguments of several kinds of deferred work into five untyped slots plus an integer
 * kind, so one Runnable type can carry any of them. Each secondary constructor fixes one kind and
 * places its typed arguments into the slots in the order its branch of run reads them back. The
 * remaining kinds are built through the primary constructor. Because run casts each slot back to
 * the type its branch expects, a slot filled with the wrong type fails only when the task runs,
 * not when it is created.
 */
package app.push

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import callbacks.ReplyHandle
import channels.BasicMessageChannel
import com.cloudwebrtc.webrtc.MethodCallHandlerImpl
import com.google.common.util.concurrent.ListenableFuture
import concurrent.FutureImpl
import concurrent.FutureSetter
import concurrent.FutureState
import concurrent.FutureStatus
import contacts.result.ContactPickResult
import contacts.ContactPicker
import contactquery.ContactQuery
import io.sentry.ILogger
import io.sentry.android.core.ViewHierarchyEventProcessor
import io.sentry.internal.viewhierarchy.ViewHierarchyExporter
import io.sentry.protocol.ViewHierarchy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import messaging.BinaryMessenger
import messaging.ResultSink
import org.webrtc.VideoTrack
import permissions.PermissionChecker
import replay.ReplayContext
import webview.InstanceManager
import webview.ApiError
import webview.ReplyListener
import webview.WebViewInstance

/**
 * A runnable that dispatches on [kind] to one of several deferred calls, each reading its
 * arguments from the five slots.
 */
class DeferredCallTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int,
) : Runnable {
    /**
     * The generic and function-type casts below cannot be checked at run time, so a wrong element
     * or lambda type only fails later, where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            // Built by the PushController constructor. key may be null, and the callback is
            // invoked with it in both cases, after the controller has been updated and the log
            // written.
            K_LOAD_CONFIG -> {
                val key = first as String?
                val controller = fourth as PushController
                val appId = second as String?
                val distinctId = third as String?
                val callback = fifth as (String?) -> Unit
                if (key != null) {
                    // The token is cached only while the controller is open and not opted out.
                    // Either way the outcome is logged.
                    if (!controller.closed && !controller.config.optOut) {
                        // Overwrites any token cached earlier, storing the key together with both
                        // ids.
                        controller.pendingToken = CachedIdentityToken(key, appId, distinctId)
                    }
                    controller.config.logger
                        .log("Attaching freshly minted identity token to push request.")
                } else {
                    controller.config.logger
                        .log("No identity token attached to push request (provider completed null).")
                }
                // Runs even when the controller is closed or opted out, so the caller gets an
                // answer on every run.
                callback(key)
            }
            // Restores the constructor's argument order: outer, first, second, track, third.
            K_COMPLETE -> MethodCallHandlerImpl.a(
                fourth as MethodCallHandlerImpl, first as String,
                second as String, fifth as VideoTrack, third as String,
            )
            // The K_QUERY constructor stores realm in the first slot, account in the second and
            // args in the third. The values are sent over the onReceivedLoginRequest channel only
            // while the instance manager still holds this instance.
            K_QUERY -> {
                val be = fourth as WebViewInstance
                val aux2 = fifth as WebView
                val request = first as String
                val aux1 = second as String?
                val action = third as String
                val ctx = be.api
                val callback = ReplyHandle(16)
                val pigeonRegistrar = ctx.registrar
                if (!(pigeonRegistrar.secondary as InstanceManager).containsInstance(be)) {
                    ApiError(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedLoginRequest` failed because native instance was not in the instance manager.",
                        "",
                    )
                } else {
                    val messageChannel =
                        BasicMessageChannel(
                            pigeonRegistrar.primary as BinaryMessenger,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest",
                            pigeonRegistrar.helper,
                            null,
                        )
                    // The list order is the argument order of the channel message: instance, view,
                    // request, aux1, action. Each run creates its own ReplyHandle to receive the
                    // reply.
                    messageChannel.send(
                        listOf(be, aux2, request, aux1, action),
                        ReplyListener(callback, 9),
                    )
                }
            }
            // Follows the same flow as K_QUERY, but for onReceivedHttpAuthRequest. Its constructor
            // puts host and realm in the first two slots and the instance, view and handler after
            // them, so the slot indices differ from K_QUERY.
            K_INT_WEB_VIEW -> {
                val be = third as WebViewInstance
                val aux2 = fourth as WebView
                val request = fifth as HttpAuthHandler
                val aux1 = first as String
                val action = second as String
                val ctx = be.api
                val callback = ReplyHandle(16)
                val pigeonRegistrar = ctx.registrar
                if (!(pigeonRegistrar.secondary as InstanceManager).containsInstance(be)) {
                    ApiError(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedHttpAuthRequest` failed because native instance was not in the instance manager.",
                        "",
                    )
                } else {
                    val messageChannel =
                        BasicMessageChannel(
                            pigeonRegistrar.primary as BinaryMessenger,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest",
                            pigeonRegistrar.helper,
                            null,
                        )
                    // The handler object itself goes into the message, after the instance and view
                    // and before host and realm.
                    messageChannel.send(
                        listOf(be, aux2, request, aux1, action),
                        ReplyListener(callback, 16),
                    )
                }
            }
            // No secondary constructor sets this kind. Callers use the primary constructor with
            // the slots in exactly this order and pass the raw value 4, because the constant is
            // private.
            K_ALL_LOAD -> ViewHierarchyEventProcessor.a(
                first as AtomicReference<ViewHierarchy>,
                second as View,
                third as List<ViewHierarchyExporter>,
                fourth as CountDownLatch,
                fifth as ILogger,
            )
            // Also built only through the primary constructor, with kind 5.
            K_TRAVERSE -> {
                val supplier = first as FutureImpl
                val state = second as FutureSetter
                val future2 = third as ListenableFuture<*>
                val future1 = fourth as ListenableFuture<*>
                val mFuture = fifth as FutureState
                // When supplier has completed, state takes future2 as its source. Otherwise, if
                // future1 was cancelled, the compare-and-set moves mFuture from NOT_RUN to
                // CANCELLED, and supplier is cancelled only when that move succeeds. If neither
                // condition holds, the task does nothing.
                if (supplier.isDone) {
                    state.setFuture(future2)
                } else if (future1.isCancelled) {
                    // Try to propagate cancellation.
                    if (mFuture.compareAndSet(
                            FutureStatus.NOT_RUN,
                            FutureStatus.CANCELLED,
                        )
                    ) {
                        supplier.cancel(false)
                    }
                }
            }
            // Slots come from the ContactPicker constructor: contactId first, properties second,
            // picker third, result fourth, uri fifth.
            K_SHOW_PICKER -> {
                val aux2 = second as Set<*>
                val picker = third as ContactPicker
                val result = fourth as ResultSink
                val callback = first as String
                val uri = fifth as Uri
                // When no properties are requested, only the display name is read and
                // READ_CONTACTS is not checked.
                if (aux2.isEmpty()) {
                    // An exception from the query, a null cursor and a cursor with no rows all
                    // yield a null name instead of failing the reply. The cursor is closed by use.
                    val displayName = runCatching {
                        picker.context.contentResolver
                            .query(uri, arrayOf("display_name"), null, null, null)?.use { cursor ->
                                if (cursor.moveToFirst()) cursor.getString(0) else null
                            }
                    }.getOrNull()
                    picker.reply(result, ContactPickResult(callback, displayName).toMap())
                    // Returns here so that the permission path below is skipped.
                    return
                }
                val context: Context = picker.context
                // Any requested properties require READ_CONTACTS. Without it, the result gets an
                // error and no query runs.
                if (PermissionChecker.check(
                        context, Manifest.permission.READ_CONTACTS,
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    picker.sendError(
                        result,
                        "showPicker(properties: …) requires READ_CONTACTS on Android. " +
                            "Grant the permission or call showPicker() without properties.",
                    )
                } else {
                    val queried = ContactQuery.queryWithProperties(
                        picker.context.contentResolver,
                        callback, aux2, null, null, false,
                    )
                    // A null from the query still produces a result holding only the contact id,
                    // so the caller is answered either way.
                    val fallback = queried ?: ContactPickResult(callback)
                    picker.reply(result, fallback.toMap())
                }
            }
            else -> {
                // Reached for any kind not matched above, for example 7. Only the primary
                // constructor can produce such a kind.
                val aux1 = first as AtomicBoolean
                val boolean1 = second as Ref.ObjectRef<Any?>
                val aux2 = third as () -> Any
                val action = fourth as ReplayContext
                val future = fifth as CountDownLatch
                try {
                    // The block runs only while the flag is false. If the flag was already set,
                    // the latch is released and the ref is left unchanged.
                    if (!aux1.get()) {
                        // The result comes back through the shared ref, which the thread waiting
                        // on the latch can read once countDown has run.
                        boolean1.element = aux2.invoke()
                    }
                } catch (e: Throwable) {
                    // Failures are logged, not rethrown, so the waiting thread sees an unchanged
                    // ref.
                    action.sdk.logger
                        .log("Session Replay main-thread hop failed: $e")
                } finally {
                    // Always release the waiting thread, also when the block failed.
                    future.countDown()
                }
            }
        }
    }

    /**
     * Each secondary constructor fixes one kind and writes its parameters in the slot order its
     * branch reads. Here outer goes to the fourth slot and track to the fifth.
     */
    constructor(outer: MethodCallHandlerImpl, first: String, second: String, track: VideoTrack, third: String) : this(first, second, third, outer, track, K_COMPLETE)
    constructor(key: String?, outer: PushController, appId: String?, distinctId: String?, callback: (String?) -> Unit) : this(key, appId, distinctId, outer, callback, K_LOAD_CONFIG)
    /**
     * Differs from the K_QUERY constructor below only in the type of its third parameter,
     * HttpAuthHandler instead of String, and that type is what selects the overload.
     */
    constructor(outer: WebViewInstance, view: WebView, handler: HttpAuthHandler, host: String, realm: String) : this(host, realm, outer, view, handler, K_INT_WEB_VIEW)
    constructor(properties: Set<*>, outer: ContactPicker, result: ResultSink, contactId: String, uri: Uri) : this(contactId, properties, outer, result, uri, K_SHOW_PICKER)
    /**
     * realm, account and args fill slots one to three, and the instance and view fill slots four
     * and five.
     */
    constructor(outer: WebViewInstance, view: WebView, realm: String, account: String?, args: String) : this(realm, account, args, outer, view, K_QUERY)

    /**
     * Values 0 to 6 select branches, and any other int falls through to the default branch.
     */
    companion object {
        private const val K_COMPLETE: Int = 1
        private const val K_INT_WEB_VIEW: Int = 3
        private const val K_QUERY: Int = 2
        private const val K_ALL_LOAD: Int = 4
        private const val K_TRAVERSE: Int = 5
        private const val K_SHOW_PICKER: Int = 6
        private const val K_LOAD_CONFIG: Int = 0
    }
}
