/*
 * Applies a boolean to one of three targets, chosen by kind: the player's enabled flag, a
 * StateToggle, or an OverlayView's running state. The runnable holds only the target and the
 * value, and the switch casts the target when it runs.
 */
package app.background;

import common.ArrayUtils;
import overlay.OverlayView;
import player.PlayerEventRelay;
import player.PlayerImpl;
import toggles.StateToggle;

import java.util.LinkedHashSet;

public final class FlagRunnable implements Runnable {
    public final Object target;
    public final boolean enabled;
    public final int kind;

    /**
     * Overlay constructor, which fixes kind 2, a value the switch handles in its default branch.
     */
    public FlagRunnable(boolean enabled, OverlayView target) {
        this.kind = 2;
        this.enabled = enabled;
        this.target = target;
    }

    @Override
    public final void run() {
        Object target = this.target;
        boolean enabled = this.enabled;
        switch (this.kind) {
            case 0:
                PlayerEventRelay owner = ((EventDispatcher) target).owner;
                String tag = ArrayUtils.TAG;
                PlayerImpl player = owner.player;
                // Only a real change updates the flag and sends event 23, so posting the same
                // value again sends nothing.
                if (player.enabled != enabled) {
                    player.enabled = enabled;
                    player.listeners.sendEvent(23, new io.sentry.j_2(7, enabled));
                }
                break;
            case 1:
                StateToggle.setEnabled((StateToggle) target, enabled);
                break;
            default:
                OverlayView view = (OverlayView) target;
                LinkedHashSet set = OverlayView.INSTANCES;
                if (enabled) {
                    // The running guard stops a second enable from starting the view again or
                    // scheduling a second tick 1000 ms later.
                    if (!view.running) {
                        view.running = true;
                        view.start();
                        view.handler.postDelayed(view.tick, 1000L);
                    }
                } else {
                    // Disabling calls stop whatever the running flag holds.
                    view.stop();
                }
                break;
        }
    }

    public FlagRunnable(int kind, Object target, boolean enabled) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }
}
