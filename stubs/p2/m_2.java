// Stand-in for the media player's MediaChunkIterator.
package p2;

public interface m_2 {
    long c();

    long e();

    boolean next();
}
