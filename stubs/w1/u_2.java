// Stand-in for the media player's InvalidResponseCodeException.
package w1;

public class u_2 extends java.io.IOException {
    public final int c;

    public u_2(int responseCode) {
        super("Response code: " + responseCode);
        this.c = responseCode;
    }
}
