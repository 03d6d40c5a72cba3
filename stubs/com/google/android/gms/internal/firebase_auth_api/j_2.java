// Stand-in for Firebase Auth's internal API options.
package com.google.android.gms.internal.firebase_auth_api;

public final class j_2 {
}
