// Stand-in for WorkManager's WorkerWrapper (obfuscated name); S is the future of the work's result.
package androidx.work.impl;

import futures.AbstractFuture;

public class s_2 {
    public final AbstractFuture S = new AbstractFuture();
}
