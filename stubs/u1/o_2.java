// Stand-in for media3's NetworkTypeObserver listener entry (obfuscated name): a = weak listener, c = the observer.
package u1;

import java.lang.ref.WeakReference;

public class o_2 {
    /** The observer; b() = current network type. */
    public static class Observer {
        public int type;

        public int b() {
            return type;
        }
    }

    public final WeakReference<Object> a;
    public final Observer c;

    public o_2(Object listener, Observer c) {
        this.a = new WeakReference<>(listener);
        this.c = c;
    }
}
