// Stand-in for media3's ExoPlaybackException (obfuscated name).
package y1;

public class k extends Exception {
    public k(String message) {
        super(message);
    }
}
