/*
 * Holds the context and audio attributes of a route plus the latest device and capabilities, which
 * callers replace as routing changes.
 */
package app.background;

import android.content.Context;
import android.media.AudioDeviceInfo;

import media.Attributes;

/**
 * Follows the routed audio device and publishes the capabilities computed for it.
 */
public final class RouteTracker {
    public final Context context;
    public final Attributes attributes;
    public AudioDeviceInfo routedDevice;
    public Capabilities capabilities;

    public RouteTracker(Context context, Attributes attributes) {
        this.context = context;
        this.attributes = attributes;
    }

    public void update(Capabilities capabilities) {
        // Replaces the previous capabilities outright; the field stays null until the first
        // update.
        this.capabilities = capabilities;
    }
}
