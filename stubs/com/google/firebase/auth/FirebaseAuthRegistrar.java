// Stand-in for Firebase Auth's component registrar: its factory lambda resolves the five qualified dependencies.
package com.google.firebase.auth;

import components.ComponentQualifier;
import components.ComponentSource;
import java.util.Arrays;

public final class FirebaseAuthRegistrar {
    public static Object _lambda$getComponents$0(ComponentQualifier a, ComponentQualifier b, ComponentQualifier c,
            ComponentQualifier d, ComponentQualifier e, ComponentSource source) {
        return Arrays.asList(source.get(a), source.get(b), source.get(c), source.get(d), source.get(e));
    }
}
