// Stand-in for Firebase Auth's internal request callback that also carries the backend API (d).
package com.google.android.gms.internal.firebase_auth_api;

public class k implements q0_2 {
    public c9_2 d;

    public void j(j0_2 response) {
    }

    public void zza_2(String message) {
    }
}
