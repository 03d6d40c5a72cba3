// Stand-in for media3's ExoPlayerImpl (obfuscated name): a0 = analytics collector, P = play-when-ready update.
package y1;

public class i0_2 {
    public z1.e_2 a0;

    public void P(int reason, boolean playWhenReady) {
    }
}
