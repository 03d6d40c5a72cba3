// Stand-in for media3's PlayerId (obfuscated name): b holds its LogSessionId, set with g.
package z1;

import android.media.metrics.LogSessionId;

public final class i_2 {
    public static final class Holder {
        public LogSessionId logSessionId;

        public void g(LogSessionId id) {
            logSessionId = id;
        }
    }

    public final Holder b = new Holder();
}
