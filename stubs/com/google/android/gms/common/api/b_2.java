// Stand-in for Play services' Api.ApiOptions.NoOptions holder (l = no options).
package com.google.android.gms.common.api;

public final class b_2 {
    public static final a_2 l = new a_2();
}
