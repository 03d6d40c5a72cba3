// Stand-in for a media3 track a pending item refers to.
package media;

public class MediaTrack {
}
