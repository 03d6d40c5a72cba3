// Stand-in for Sentry's buffer capture strategy; a() is an R8 scope lambda (body unknown: no-op), c() the one that
// drops a segment file (kept in deleted).
package io.sentry.android.replay.capture;

import io.sentry.IScope;

import java.io.File;

public class BufferCaptureStrategy {
    public File deleted;

    public static void a(BufferCaptureStrategy strategy, IScope scope) {
    }

    public static void c(File file, BufferCaptureStrategy strategy) {
        strategy.deleted = file;
    }
}
