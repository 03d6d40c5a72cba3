// Stand-in for Firebase Auth's internal list wrapper.
package com.google.android.gms.internal.firebase_auth_api;

import java.util.ArrayList;
import java.util.List;

public final class l1_2 {
    public List a = new ArrayList<>();
}
