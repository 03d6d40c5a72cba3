// Stand-in for the media player's CleartextNotPermittedException.
package w1;

public class r_2 extends java.io.IOException {
}
