// Stand-in for the error reporter's view-hierarchy processor; a(...) is its main-thread snapshot step.
package io.sentry.android.core

import android.view.View
import io.sentry.ILogger
import io.sentry.internal.viewhierarchy.ViewHierarchyExporter
import io.sentry.protocol.ViewHierarchy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

object ViewHierarchyEventProcessor {
    @JvmStatic
    fun a(ref: AtomicReference<ViewHierarchy>, view: View, exporters: List<ViewHierarchyExporter>, latch: CountDownLatch, logger: ILogger) {
        try {
            // This keeps the raw view and ignores the exporters and the logger. Sentry snapshots
            // the view into a node tree.
            ref.set(ViewHierarchy("android_view_system", listOf(view)))
        } finally {
            latch.countDown()
        }
    }
}
