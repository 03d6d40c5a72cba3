// Stand-in for the firebase_messaging plugin's background service: the intents queued until the Dart
// dispatcher is ready, and the executor that runs the Dart callbacks.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FlutterFirebaseMessagingBackgroundService extends JobIntentService {
    public static final List<Intent> messagingQueue = Collections.synchronizedList(new LinkedList<>());
    public static FlutterFirebaseMessagingBackgroundExecutor flutterBackgroundExecutor = new FlutterFirebaseMessagingBackgroundExecutor();
}
