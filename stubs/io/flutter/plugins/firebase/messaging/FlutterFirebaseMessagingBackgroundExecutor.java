// Stand-in for the firebase_messaging plugin's background executor; isCallbackDispatcherReady turns true once the
// Dart callback dispatcher runs; k() (from CallbackHost) runs a Dart callback for an intent.
package io.flutter.plugins.firebase.messaging;

import java.util.concurrent.atomic.AtomicBoolean;

public class FlutterFirebaseMessagingBackgroundExecutor extends host.CallbackHost {
    public final AtomicBoolean isCallbackDispatcherReady = new AtomicBoolean();
}
