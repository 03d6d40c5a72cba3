// Stand-in for Sentry's frame metrics collector; e() is its R8 lambda body that takes the logger.
package io.sentry.android.core.internal.util;

import io.sentry.ILogger;

public class SentryFrameMetricsCollector {
    public ILogger logger;

    public static void e(SentryFrameMetricsCollector collector, ILogger logger) {
        collector.logger = logger;
    }
}
