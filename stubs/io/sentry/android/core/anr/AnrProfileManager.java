// Stand-in for Sentry's ANR profile manager.
package io.sentry.android.core.anr;

public class AnrProfileManager {
}
