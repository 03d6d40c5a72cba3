// Stand-in for Firebase Auth's internal passkey constants.
package com.google.android.gms.internal.firebase_auth_api;

public final class b1_2 {
    public static final d2_2 b = new d2_2();
}
