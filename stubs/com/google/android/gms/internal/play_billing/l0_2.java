// Stand-in for Guava's AbstractFuture shaded into Play billing: the owner of a CAS-updated value field.
package com.google.android.gms.internal.play_billing;

public class l0_2 {
    public volatile Object value;
}
