// Stand-in for Firebase Auth's internal locale helper (Accept-Language value).
package com.google.android.gms.internal.firebase_auth_api;

import java.util.Locale;

public final class x9_2 {
    public static String r() {
        return Locale.getDefault().toLanguageTag();
    }
}
