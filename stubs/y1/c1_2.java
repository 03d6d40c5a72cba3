// Stand-in for media3's PlayerMessage (obfuscated name): a = target, c = type, d = payload, a(b) = markAsProcessed.
package y1;

public class c1_2 {
    /** media3's PlayerMessage.Target. */
    public interface Target {
        void w(int type, Object payload) throws k;
    }

    public final Target a;
    public final int c;
    public final Object d;
    public boolean processed;

    public c1_2(Target a, int c, Object d) {
        this.a = a;
        this.c = c;
        this.d = d;
    }

    /**
     * isDelivered is dropped here; PlayerMessage keeps it for blockUntilDelivered's result.
     */
    public synchronized void a(boolean isDelivered) {
        processed = true;
        notifyAll();
    }
}
