// Stand-in for Firebase Messaging: d() = getInstance, g() = getToken (completed by the host through token).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseMessaging {
    public static FirebaseMessaging instance;
    public final TaskCompletionSource<String> token = new TaskCompletionSource<>();

    public static synchronized FirebaseMessaging d() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<String> g() {
        return token.getTask();
    }
}
