// Stand-in for Firebase Auth's internal key value.
package com.google.android.gms.internal.firebase_auth_api;

public final class d2_2 {
}
