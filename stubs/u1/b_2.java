// Stand-in for a media3 update task (obfuscated name): hands the value to the holder's listeners on the caller thread.
package u1;

public class b_2 implements Runnable {
    public final Object h;
    public final Object v;

    public b_2(Object h, Object v, int kind) {
        this.h = h;
        this.v = v;
    }

    @Override
    public void run() {
    }
}
