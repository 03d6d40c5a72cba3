// Stand-in for Firebase Auth's internal empty passkey list.
package com.google.android.gms.internal.firebase_auth_api;

public final class o4_2 {
    public static final o4_2 e = new o4_2();
}
