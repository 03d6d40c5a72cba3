// Stand-in for the media player's SeekMap.
package w2;

public interface z {
}
