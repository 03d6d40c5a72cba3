// Stand-in for the media player's Loader.Callback marker.
package s2;

public interface j_2 {
}
