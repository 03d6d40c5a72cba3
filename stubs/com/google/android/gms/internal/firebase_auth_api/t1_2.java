// Stand-in for Firebase Auth's internal second-factor record (a phone, b uid, c display name, d enrolled at, e other factor).
package com.google.android.gms.internal.firebase_auth_api;

public final class t1_2 {
    public String a;
    public String b;
    public String c;
    public Long d;
    public Object e;
}
