// Stand-in for the firebase_messaging plugin's background service: the intents queued until the Dart
// dispatcher is ready, the executor that runs the Dart callbacks, and d() that enqueues work for the service. On create
// it keeps the application context as the plugin's shared context (ValueUtils.sharedContext), as the plugin does when
// one of its entry points starts first.
package io.flutter.plugins.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import app.common.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FlutterFirebaseMessagingBackgroundService extends JobIntentService {
    public static final List<Intent> messagingQueue = Collections.synchronizedList(new LinkedList<>());
    public static FlutterFirebaseMessagingBackgroundExecutor flutterBackgroundExecutor = new FlutterFirebaseMessagingBackgroundExecutor();
    /** Enqueued work: {intent, high priority}. */
    public static final List<Object[]> queue = new ArrayList<>();

    /**
     * This only records the intent and priority and ignores the context. Unlike the plugin, it
     * schedules no JobIntentService work.
     */
    public static void d(Context context, Intent intent, boolean highPriority) {
        queue.add(new Object[] {intent, highPriority});
    }

    /**
     * Unlike the plugin's service, this starts no background isolate.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (ValueUtils.sharedContext == null) {
            ValueUtils.sharedContext = getApplicationContext();
        }
    }
}
