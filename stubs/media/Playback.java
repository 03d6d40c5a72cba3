// Stand-in for media3's Player as the analytics collector sees it.
package media;

public interface Playback {
}
