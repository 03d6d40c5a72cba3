// Stand-in for kotlinx.coroutines' Job (obfuscated name).
package jg;

import java.util.concurrent.CancellationException;

public class h1_2 {
    public volatile boolean cancelled;

    /**
     * This only sets the flag. A kotlinx Job also cancels its children and runs its handlers.
     */
    public void cancel(CancellationException cause) {
        cancelled = true;
    }
}
