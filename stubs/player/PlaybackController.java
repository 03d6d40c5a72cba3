// Stand-in for media3's player internals that step renderer slots and report to analytics.
package player;

import analytics.EventReporter;

public class PlaybackController {
    public final EventReporter reporter;
    public final RendererSlot[] slots;

    public PlaybackController(EventReporter reporter, RendererSlot[] slots) {
        this.reporter = reporter;
        this.slots = slots;
    }
}
