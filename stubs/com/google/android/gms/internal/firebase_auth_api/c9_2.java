// Stand-in for Firebase Auth's internal backend API: x sends a profile update whose response the callback applies.
package com.google.android.gms.internal.firebase_auth_api;

import app.replay.queue.StageHolder;
import profile.ProfileBuilder;

public class c9_2 {
    /** Sends a request to the auth backend; there is none here, so nothing answers. */
    public void send(ProfileBuilder request, q0_2 callback) {
    }

    public static void x(ProfileBuilder request, b0_2 store, q0_2 listener, m1_2 user, p1_2 token, c9_2 api) {
        api.send(request, new StageHolder(request, store, listener, user, token, api));
    }
}
