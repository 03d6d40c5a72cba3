// Stand-in for a media3 playback update (position change) handed to the player's listeners.
package media;

public class PlaybackUpdate {
}
