// Stand-in for an outside queued entry (origin unknown) wrapping the Runnable to run.
package kd;

public class d_2 {
    public final Runnable a;

    public d_2(Runnable a) {
        this.a = a;
    }
}
