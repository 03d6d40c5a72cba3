// Stand-in for Firebase Auth's internal user-update listener (token + user stored, or a failure status).
package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.common.api.Status;

public interface b0_2 {
    void o(p1_2 token, m1_2 user);

    void a(Status status);
}
