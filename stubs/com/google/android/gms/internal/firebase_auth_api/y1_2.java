// Stand-in for Firebase Auth's internal set-account-info response (b providers, c id token, d refresh token, e expiry).
package com.google.android.gms.internal.firebase_auth_api;

public final class y1_2 implements j0_2 {
    public l1_2 b;
    public String c;
    public String d;
    public long e;
}
