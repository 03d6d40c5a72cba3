// Stand-in for media3's Timeline.Period scratch object.
package media;

public class MediaState {
}
