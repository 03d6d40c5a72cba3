// Stand-in for media3's player listener that relays component events to the player.
package player;

public class PlayerEventRelay {
    public final PlayerImpl player;

    public PlayerEventRelay(PlayerImpl player) {
        this.player = player;
    }
}
