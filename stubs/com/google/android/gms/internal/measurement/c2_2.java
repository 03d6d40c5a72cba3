// Stand-in for the Kotlin string-concatenation and hash helpers shaded into app measurement.
package com.google.android.gms.internal.measurement;

public final class c2_2 {
    public static String o(int value, String prefix) {
        return prefix + value;
    }

    public static String p(int value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }

    public static StringBuilder r(String a, int b, String c, int d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /** Adds {@code value} to a running hash: (hash + value) * multiplier. */
    public static int z(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }
}
