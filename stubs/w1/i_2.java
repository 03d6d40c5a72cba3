// Stand-in for the media player's DataSourceException (a_3 = reason).
package w1;

public class i_2 extends java.io.IOException {
    public final int a_3;

    public i_2(int reason) {
        this.a_3 = reason;
    }
}
