// Stand-in for Firebase Auth's internal backend response type.
package com.google.android.gms.internal.firebase_auth_api;

public interface j0_2 {
}
