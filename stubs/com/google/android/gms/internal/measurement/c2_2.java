// Stand-in for the hash helper shaded into app measurement.
package com.google.android.gms.internal.measurement;

public final class c2_2 {
    /** Adds {@code value} to a running hash: (hash + value) * multiplier. */
    public static int z(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }
}
