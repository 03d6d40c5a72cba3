// Stand-in for Firebase Auth's internal user record (b email, d display name, e photo URL, f providers, m passkeys).
package com.google.android.gms.internal.firebase_auth_api;

public final class m1_2 {
    public String b;
    public String d;
    public String e;
    public l1_2 f = new l1_2();
    public Object m;
}
