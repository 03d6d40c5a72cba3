// Stand-in for media3's AudioBecomingNoisyManager receiver (obfuscated name): c = its manager, a = the player listener.
package s1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class a_2 extends BroadcastReceiver {
    /** The manager; a = receiver registered. */
    public static class Manager {
        public boolean a;
    }

    /** The player's component listener; a = the player. */
    public static class Listener {
        public final y1.i0_2 a;

        public Listener(y1.i0_2 a) {
            this.a = a;
        }
    }

    public final Listener a;
    public final Manager c;

    public a_2(Listener a, Manager c) {
        this.a = a;
        this.c = c;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
