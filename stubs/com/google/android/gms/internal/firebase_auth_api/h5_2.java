// Stand-in for Tink's OutputPrefixType (e = RAW).
package com.google.android.gms.internal.firebase_auth_api;

/**
 * Lacks Tink's LEGACY and CRUNCHY.
 */
public final class h5_2 {
    public static final h5_2 b = new h5_2("TINK");
    public static final h5_2 e = new h5_2("RAW");
    public final String name;

    public h5_2(String name) {
        this.name = name;
    }
}
