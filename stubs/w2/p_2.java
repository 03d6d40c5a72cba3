// Stand-in for the media player's ExtractorInput.
package w2;

public interface p_2 {
}
