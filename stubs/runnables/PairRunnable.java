// Stand-in for an R8-merged media3 lambda class taking two captured values (kind 26: playback update to the
// player relay, kind 19: value callback of a background-thread holder); its bodies are the library's.
package runnables;

public class PairRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PairRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
    }
}
