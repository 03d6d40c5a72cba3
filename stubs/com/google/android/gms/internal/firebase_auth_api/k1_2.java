// Stand-in for Firebase Auth's internal get-account-info response (a.a = users).
package com.google.android.gms.internal.firebase_auth_api;

public final class k1_2 implements j0_2 {
    public l1_2 a = new l1_2();
}
