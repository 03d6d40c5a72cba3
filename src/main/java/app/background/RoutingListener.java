/*
 * Android routing callback that turns each route change into a TaskRunnable2 of kind 2 holding
 * this listener and the router.
 */
package app.background;

import android.media.AudioRouting;
import android.os.Handler;

import bridge.SinkHolder;

/**
 * The audio track's routing-changed listener: a new route is handed to the sink's route tracker on handler's
 * thread. listener is the registration, null once released.
 */
public final class RoutingListener implements AudioRouting.OnRoutingChangedListener {
    public final Handler handler;
    public final SinkHolder owner;
    public OutputListener listener;

    public RoutingListener(Handler handler, SinkHolder owner, OutputListener listener) {
        this.handler = handler;
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onRoutingChanged(AudioRouting router) {
        // run is called directly, so the task executes on the thread that delivers the callback,
        // before this method returns.
        new TaskRunnable2(2, this, router).run();
    }
}
