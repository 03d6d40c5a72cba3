// Stand-in for Sentry's NDK scope observer: keeps what its R8 lambda bodies hand to the native scope.
package io.sentry.android.ndk;

import io.sentry.Breadcrumb;
import io.sentry.SpanContext;
import io.sentry.protocol.User;

import java.util.ArrayList;
import java.util.List;

public class NdkScopeObserver {
    public final List<Object> synced = new ArrayList<>();

    public static void f(NdkScopeObserver observer, SpanContext trace) {
        observer.synced.add(trace);
    }

    public static void e(NdkScopeObserver observer, Breadcrumb breadcrumb) {
        observer.synced.add(breadcrumb);
    }

    public static void b(NdkScopeObserver observer, User user) {
        observer.synced.add(user);
    }
}
