// Stand-in for Firebase Messaging's service: b() handles one intent.
package com.google.firebase.messaging;

import android.content.Intent;

public class FirebaseMessagingService {
    public void b(Intent intent) {
    }
}
