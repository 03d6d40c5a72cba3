// Stand-in for media3's holder of the audio sink a routing listener reports to.
package bridge;

public class SinkHolder {
    public final Object sink;

    public SinkHolder(Object sink) {
        this.sink = sink;
    }
}
