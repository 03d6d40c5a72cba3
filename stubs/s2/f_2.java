// Stand-in for media3's DefaultBandwidthMeter (obfuscated name): sample window h/i, totals j/k, estimate l, type n, country o.
package s2;

import android.content.Context;

public class f_2 {
    public final Context a;
    public final Object d = new Object();
    public final boolean e;
    public final r_2 f = new r_2();
    public long g;
    public long h;
    public long i;
    public long j;
    public long k;
    public long l;
    public int n;
    public String o;

    public f_2(Context a, boolean resetOnNetworkTypeChange) {
        this.a = a;
        this.e = resetOnNetworkTypeChange;
    }

    /** Initial bitrate estimate for a network type. */
    public long a(int networkType) {
        // Fixed for every type; DefaultBandwidthMeter uses per-country, per-type estimates.
        return 1_000_000L;
    }

    /** Reports a bandwidth sample to the listeners. */
    public void b(long bytesTransferred, int elapsedMs, long bitrateEstimate) {
    }
}
