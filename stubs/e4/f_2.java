// Stand-in for the media player's FallbackSelection.
package e4;

public final class f_2 {
    public final int a;
    public final long b;

    public f_2(int type, long exclusionDurationMs) {
        this.a = type;
        this.b = exclusionDurationMs;
    }
}
