/*
 * Adapts a stored Kotlin Function0 to Runnable so a Handler can post it; the function's return
 * value is discarded.
 */
package bitmaps;

import kotlin.jvm.functions.Function0;

/** Runs a callback posted to the plugin's main-thread handler. */
public class MainThreadTask implements Runnable {
    public final Object fn;
    public final int kind;

    public MainThreadTask(Object fn, int kind) {
        this.fn = fn;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((Function0<?>) fn).invoke();
    }
}
