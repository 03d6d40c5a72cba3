// Stand-in for a guard: its lock and the preparation done before guarded work.
package tasks;

public class LockGuard {
    public final Object lock = new Object();
    public int prepared;

    public void prepare() {
        prepared++;
    }
}
