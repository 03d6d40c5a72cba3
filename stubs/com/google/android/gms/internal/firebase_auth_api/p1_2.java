// Stand-in for Firebase Auth's internal token record (refresh token, id token, expiry, token type).
package com.google.android.gms.internal.firebase_auth_api;

public final class p1_2 {
    public final String a;
    public final String b;
    public final Long c;
    public final String d;

    public p1_2(String refreshToken, String idToken, Long expiresIn, String tokenType) {
        a = refreshToken;
        b = idToken;
        c = expiresIn;
        d = tokenType;
    }
}
