// Stand-in for media3's player implementation: the state the component relays read and write.
package player;

import analytics.EventReporter;
import sync.PendingValue;

public class PlayerImpl {
    public boolean enabled;
    public final PlayerListeners listeners = new PlayerListeners();
    public final EventReporter analytics = new EventReporter();
    public Object trackTarget;
    public PendingValue pendingValue;
}
