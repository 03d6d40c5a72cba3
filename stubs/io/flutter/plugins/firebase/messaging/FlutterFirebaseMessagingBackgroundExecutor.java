// Stand-in for the firebase_messaging plugin's background executor; isCallbackDispatcherReady turns true once the
// Dart callback dispatcher runs.
package io.flutter.plugins.firebase.messaging;

import java.util.concurrent.atomic.AtomicBoolean;

public class FlutterFirebaseMessagingBackgroundExecutor {
    public final AtomicBoolean isCallbackDispatcherReady = new AtomicBoolean();
}
