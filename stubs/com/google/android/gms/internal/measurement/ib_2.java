// Stand-in for app measurement's internal default value (c).
package com.google.android.gms.internal.measurement;

public final class ib_2 {
    public static final ib_2 c = new ib_2();
}
