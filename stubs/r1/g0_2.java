// Stand-in for the media player's ParserException.
package r1;

public class g0_2 extends java.io.IOException {
}
