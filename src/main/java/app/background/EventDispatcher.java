/*
 * Posts player notifications to a Handler as runnables that later reach the owner relay. With no
 * handler, every notify call does nothing. The constructor's mode decides whether a missing owner
 * turns posting off.
 */
package app.background;

import android.os.Handler;

import media.PlaybackUpdate;
import player.EventStats;
import player.PlayerEventRelay;
import runnables.PairRunnable;

public final class EventDispatcher {
    public final Handler handler;
    public final PlayerEventRelay owner;

    public EventDispatcher(Handler handler, PlayerEventRelay owner, int mode) {
        switch (mode) {
            case 1:
                if (owner != null) {
                    // getClass() throws NullPointerException here when an owner is given without a
                    // handler.
                    handler.getClass();
                } else {
                    // In mode 1 with no owner, the handler is dropped, so both notify methods
                    // become no-ops.
                    handler = null;
                }
                this.handler = handler;
                this.owner = owner;
                return;
            default:
                this.handler = handler;
                this.owner = owner;
                return;
        }
    }

    public void notifyEvent(EventStats event) {
        // Synchronizes with pending updates to the counters.
        synchronized (event) {
        }
        if (this.handler != null) {
            // Kind 0 takes the same stats monitor again on the handler thread and then reports the
            // event.
            this.handler.post(new TaskRunnable2(0, this, event));
        }
    }

    public void notifyChange(PlaybackUpdate oldPosition) {
        if (this.handler != null) {
            this.handler.post(new PairRunnable(26, this, oldPosition));
        }
    }
}
