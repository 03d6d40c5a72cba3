// Stand-in for the media player's OggSeeker.
package r3;

public interface g_2 {
    w2.z g();

    long h(w2.p_2 input) throws java.io.IOException;

    void k(long timeUs);
}
