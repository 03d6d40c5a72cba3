// Stand-in for FlutterFire's messaging receiver: a = messages by id.
package io.flutter.plugins.firebase.messaging;

import java.util.HashMap;

public class FlutterFirebaseMessagingReceiver {
    public static final HashMap<String, Object> a = new HashMap<>();
}
