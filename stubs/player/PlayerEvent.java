// Stand-in for a media3 player event with track changes; appliedTo is the target it was applied to.
package player;

public class PlayerEvent {
    public Object appliedTo;
}
