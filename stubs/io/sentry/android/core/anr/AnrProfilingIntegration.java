// Stand-in for Sentry's ANR profiling integration; H() is its R8 lambda body that takes the profile manager.
package io.sentry.android.core.anr;

public class AnrProfilingIntegration {
    public AnrProfileManager manager;

    public static void H(AnrProfilingIntegration integration, AnrProfileManager manager) {
        integration.manager = manager;
    }
}
