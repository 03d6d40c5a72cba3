/*
 * Reports a failed capture by calling the callback with null; the callback must be a BytesHandler,
 * or run throws ClassCastException.
 */
package bitmaps;

import plugin.BytesHandler;

/** Tells the byte callback that the capture failed (no bytes). */
public class FailureTask implements Runnable {
    public final Object callback;
    public final int kind;

    public FailureTask(Object callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((BytesHandler) callback).invoke(null);
    }
}
