/*
 * render keeps only the given map's reference, not a copy; the other fields are plain,
 * unsynchronised state.
 */
package views;

import android.view.View;

import java.util.Map;

/** An overlay view that shows the last properties rendered into it. */
public class OverlayController {
    public boolean disposed;
    public boolean hidden;
    public View view;
    public Map<?, ?> properties;

    public void render(Map<?, ?> properties) {
        this.properties = properties;
    }
}
