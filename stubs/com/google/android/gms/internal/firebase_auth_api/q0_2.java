// Stand-in for Firebase Auth's internal backend-response callback.
package com.google.android.gms.internal.firebase_auth_api;

public interface q0_2 {
    void j(j0_2 response);

    void zza_2(String message);
}
