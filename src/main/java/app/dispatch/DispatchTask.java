/*
 * Bundles eleven unrelated jobs into one Runnable, chosen by the integer kind, with three untyped
 * slots that each branch casts to the types it needs. The jobs are: launching activities or
 * permission requests, delivering a push message either in process or through a background
 * service, toggling a replay fragment, detaching view-tree listeners, refreshing a playback
 * tracker, finishing a messaging intent, running a plugin callback, and converting a bitmap to
 * bytes. The caller must pair each kind with objects of exactly the types its branch casts to, or
 * run throws ClassCastException.
 */
package app.dispatch;

import app.push.TaskDispatcher;
import push.SessionHost;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Parcel;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.internal.firebase_auth_api.j_2;
import com.google.android.gms.internal.play_billing.o1_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.common.collect.ImmutableList;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingReceiver;

import java.util.HashMap;
import java.util.LinkedHashSet;

import shared.PathUtils;

import items.MediaEntry;

import media.Playback;

import background.BackgroundHandler;
import app.dispatch2.TaskRunnable;

import replay.ReplayContext;

import observers.ViewListeners;

import player.PlaybackEngine;
import player.PlaybackHost;

import remote.PushMessage;

import analytics.PlaybackComponent;

import bitmaps.FailureTask;
import bitmaps.MainThreadTask;

import plugin.BytesHandler;
import plugin.PluginRegistry;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run. Kinds 0 to 9 have their own case, and any other value, negative
     * ones included, falls to the bitmap conversion in default.
     */
    public final int kind;
    /**
     * Target, payload and extra have no fixed type. Their meaning comes only from the casts in the
     * branch that kind selects.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * Takes kind last, unlike the field order, so callers must pass the three objects first.
     */
    public DispatchTask(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Used only by the push branch, where it stays true unless the message priority is
        // something other than "high".
        boolean highPriority = true;
        // Pixel cursor for the default branch's loop, declared here and starting at zero.
        int index = 0;
        switch (this.kind) {
            case 0:
                ((Activity) this.target).startActivityForResult((Intent) payload, ((contacts.ContactPicker) extra).requestCode);
                return;
            case 1:
                {
                    Activity activity = (Activity) this.target;
                    Uri request = (Uri) payload;
                    ContactEditorContext context = (ContactEditorContext) extra;
                    // Wraps the URI in an ACTION_EDIT intent and uses the context's request code
                    // so the result can be matched later.
                    activity.startActivityForResult(new Intent("android.intent.action.EDIT", request), context.requestCode);
                    return;
                }
            case 2:
                {
                    PushMessage message = (PushMessage) this.target;
                    Context context = (Context) payload;
                    BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) extra;
                    HashMap cache = FlutterFirebaseMessagingReceiver.a;
                    try {
                        // Only messages with a notification are stored before dispatch. Data-only
                        // messages skip this step.
                        if (message.notification() != null) {
                            store.ReplayState.getInstance().store(message);
                        }
                        // When o1_2.H(context) is true the message is handled in process, and the
                        // BackgroundHandler singleton is created lazily on first use. Otherwise it
                        // is marshalled into the intent for the background service.
                        if (o1_2.H(context)) {
                            if (BackgroundHandler.instance == null) {
                                BackgroundHandler.instance = new BackgroundHandler();
                            }
                            BackgroundHandler.instance.handle(message);
                        } else {
                            Intent intent = new Intent(context, FlutterFirebaseMessagingBackgroundService.class);
                            Parcel parcel = Parcel.obtain();
                            // Serializes the whole message into a Parcel and passes its raw bytes
                            // as the "notification" extra, so the service receives a byte array
                            // rather than a Parcelable.
                            message.writeToParcel(parcel, 0);
                            intent.putExtra("notification", parcel.marshall());
                            BaseBundle data = message.data;
                            // Prefers "google.original_priority" and falls back to
                            // "google.priority". For example, original "normal" with priority
                            // "high" yields false, and both missing yields null, which is also
                            // false.
                            String priority = data.getString("google.original_priority");
                            if (priority == null) {
                                priority = data.getString("google.priority");
                            }
                            if (!"high".equals(priority)) {
                                "normal".equals(priority);
                                highPriority = false;
                            }
                            FlutterFirebaseMessagingBackgroundService.d(context, intent, highPriority);
                        }
                    } finally {
                        // The broadcast's pending result is finished even when storing or dispatch
                        // throws, so the receiver is always released.
                        pendingResult.finish();
                    }
                    return;
                }
            case 3:
                {
                    ReplayContext fragment = (ReplayContext) this.target;
                    SessionHost host = (SessionHost) payload;
                    String tag = (String) extra;
                    // A disabled fragment is only ever stopped, never started.
                    if (!fragment.isEnabled()) {
                        if (fragment.running) {
                            fragment.setRunning(false);
                        }
                    } else if (host != null && host.enabled) {
                        boolean visible = host.isVisible(tag);
                        boolean wasVisible = fragment.running;
                        if (!visible) {
                            if (wasVisible) {
                                fragment.setRunning(false);
                            }
                        } else {
                            // A visible tag always restarts: a running fragment is stopped first,
                            // then started again with false.
                            if (wasVisible) {
                                fragment.setRunning(false);
                            }
                            fragment.start(false);
                        }
                    } else if (fragment.running) {
                        fragment.setRunning(false);
                    }
                    return;
                }
            case 4:
                {
                    View view = (View) this.target;
                    ViewListeners listener = (ViewListeners) payload;
                    ReplayContext fragment = (ReplayContext) extra;
                    // Listeners are removed only from an attached view. A detached view is skipped
                    // without logging.
                    if (views.ViewUtils.isAttached(view)) {
                        try {
                            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                            if (viewTreeObserver != null) {
                                viewTreeObserver.removeOnDrawListener(listener.drawListener);
                            }
                            replay.LayoutListener layoutListener = listener.layoutListener;
                            if (layoutListener != null) {
                                ViewTreeObserver viewTreeObserver1 = view.getViewTreeObserver();
                                if (viewTreeObserver1 != null) {
                                    viewTreeObserver1.removeOnGlobalLayoutListener(layoutListener);
                                }
                            }
                        } catch (Throwable e) {
                            // Any failure while removing either listener is logged through the
                            // fragment's logger instead of propagating. If the draw listener
                            // removal throws, the layout listener is left in place.
                            PathUtils.logFailure("Removing the viewTreeObserver failed: ", e, '.', fragment.sdk.logger);
                        }
                    }
                    return;
                }
            case 5:
                {
                    contacts.ContactPicker picker = (contacts.ContactPicker) this.target;
                    Intent intent = (Intent) payload;
                    messaging.ResultSink options = (messaging.ResultSink) extra;
                    picker.activity.startActivity(intent);
                    // Replies with null right after startActivity returns, without waiting for a
                    // result from the launched activity.
                    picker.reply(options, null);
                    return;
                }
            case 6:
                permissions.PermissionChecker.requestPermissions((Activity) this.target, (String[]) payload, ((contacts.ContactPicker) extra).requestCode);
                return;
            case 7:
                {
                    PlaybackHost holder = (PlaybackHost) this.target;
                    ImmutableList.Builder source = (ImmutableList.Builder) payload;
                    MediaEntry extraItem = (MediaEntry) extra;
                    PlaybackComponent component = holder.component;
                    ImmutableList items = source.build();
                    j_2 keyHolder = component.tracker;
                    Playback settings = component.playback;
                    // Calling getClass here is a null check: it throws NullPointerException before
                    // any tracker field changes if settings or the tracker is null.
                    settings.getClass();
                    keyHolder.getClass();
                    keyHolder.b = ImmutableList.copyOf(items);
                    // An empty list still replaces b but leaves e and f as they were. For a
                    // non-empty list, e becomes the first item and f becomes extraItem, which must
                    // then be non-null.
                    if (!items.isEmpty()) {
                        keyHolder.e = (MediaEntry) items.get(0);
                        extraItem.getClass();
                        keyHolder.f = extraItem;
                    }
                    // d is computed only once, from the state at the first run with d null. Later
                    // runs reuse it even when b or e has changed.
                    if (keyHolder.d == null) {
                        keyHolder.d = j_2.d(settings, keyHolder.b, keyHolder.e, keyHolder.a);
                    }
                    keyHolder.l(((PlaybackEngine) settings).snapshot());
                    return;
                }
            case 8:
                {
                    FirebaseMessagingService service = (FirebaseMessagingService) this.target;
                    Intent intent = (Intent) payload;
                    TaskCompletionSource completion = (TaskCompletionSource) extra;
                    try {
                        service.b(intent);
                    } finally {
                        // The task completes with null even when handling throws. That exception
                        // still propagates after the completion is set.
                        completion.setResult(null);
                    }
                    return;
                }
            case 9:
                {
                    kotlin.jvm.functions.Function0 supplier = (kotlin.jvm.functions.Function0) this.target;
                    Handler handler = ((PluginRegistry) payload).handler;
                    messaging.ResultSink options = (messaging.ResultSink) extra;
                    LinkedHashSet registry = PluginRegistry.handlers;
                    try {
                        // The supplier runs on the current thread, and only the outcome is posted
                        // to the handler. On success the reply goes through a TaskDispatcher with
                        // 17, and on any Throwable an ErrorTask with 6 carries the exception.
                        supplier.invoke();
                        TaskDispatcher dispatcher = new TaskDispatcher(options, 17);
                        handler.post(new MainThreadTask(dispatcher, 0));
                    } catch (Throwable e) {
                        errors.ErrorTask failure = new errors.ErrorTask(6, options, e);
                        handler.post(new MainThreadTask(failure, 0));
                    }
                    return;
                }
            default:
                {
                    Handler handler = ((PluginRegistry) this.target).handler;
                    Bitmap bitmap = (Bitmap) payload;
                    BytesHandler callback = (BytesHandler) extra;
                    LinkedHashSet registry = PluginRegistry.handlers;
                    try {
                        // For a 2×3 bitmap, count is 6, the byte array is 24 long and the last
                        // pixel starts at offset 20.
                        int count = bitmap.getWidth() * bitmap.getHeight();
                        int[] pixels = new int[count];
                        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                        // The bitmap is recycled as soon as its pixels are copied, so the caller
                        // must not reuse it after this branch runs.
                        bitmap.recycle();
                        byte[] bytes = new byte[count * 4];
                        // Repack ARGB ints as RGBA bytes
                        for (; index < count; index++) {
                            int pixel = pixels[index];
                            int offset = index * 4;
                            // For example, pixel 0x80FF4020 becomes the bytes FF, 40, 20, 80: red,
                            // green and blue first, then alpha.
                            bytes[offset] = (byte) (pixel >> 16 & 0xff);
                            bytes[offset + 1] = (byte) (pixel >> 8 & 0xff);
                            bytes[offset + 2] = (byte) (pixel & 0xff);
                            bytes[offset + 3] = (byte) (pixel >> 24 & 0xff);
                        }
                        handler.post(new TaskRunnable(18, callback, bytes));
                    } catch (Throwable e) {
                        // On failure the bitmap is recycled only if the success path had not yet
                        // reached recycle, and the callback receives a FailureTask with 1 instead
                        // of bytes.
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        handler.post(new FailureTask(callback, 1));
                    }
                    return;
                }
        }
    }
}
