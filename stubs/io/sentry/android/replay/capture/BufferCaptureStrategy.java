// Stand-in for Sentry's buffer capture strategy; a() is an R8 scope lambda (body unknown: no-op).
package io.sentry.android.replay.capture;

import io.sentry.IScope;

public class BufferCaptureStrategy {
    public static void a(BufferCaptureStrategy strategy, IScope scope) {
    }
}
