// Stand-in for the media player's Loader.UnexpectedLoaderException.
package s2;

public class l_2 extends java.io.IOException {
}
