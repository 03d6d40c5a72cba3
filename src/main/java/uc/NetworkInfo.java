/*
 * carrierName is volatile, so a value written on one thread is seen by readers on others;
 * refreshing supports an atomic compare-and-set claim.
 */
package uc;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/** The SDK's network info: the cached carrier name, refreshed while {@code refreshing} is set. */
public class NetworkInfo {
    public final Context context;
    public volatile String carrierName;
    public final AtomicBoolean refreshing = new AtomicBoolean(false);

    public NetworkInfo(Context context) {
        this.context = context;
    }
}
