// Stand-in for the media player's SeekMap.Unseekable.
package w2;

public class s_2 implements z {
    public final long a;

    public s_2(long durationUs) {
        this.a = durationUs;
    }
}
