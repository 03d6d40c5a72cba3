// Stand-in for Tink's key format.
package com.google.android.gms.internal.firebase_auth_api;

public final class y4_2 {
}
