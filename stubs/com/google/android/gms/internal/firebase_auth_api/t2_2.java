// Stand-in for Tink's KeyTemplate.
package com.google.android.gms.internal.firebase_auth_api;

public final class t2_2 {
}
