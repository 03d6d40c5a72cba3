// Stand-in for an overlay view that ticks once a second while running; INSTANCES holds the running ones.
package overlay;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;

public class OverlayView {
    public static final LinkedHashSet<OverlayView> INSTANCES = new LinkedHashSet<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean running;
    public int visibility;
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000L);
        }
    };

    public void start() {
        INSTANCES.add(this);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
        INSTANCES.remove(this);
    }
}
