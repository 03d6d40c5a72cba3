// Stand-in for media3's track-selection update: applies a player event to its target.
package tracks;

import player.PlayerEvent;

public class TrackUpdate {
    public static void apply(Object target, PlayerEvent event) {
        event.appliedTo = target;
    }
}
