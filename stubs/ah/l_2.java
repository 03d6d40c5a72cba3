// Stand-in for a media3 state holder (obfuscated name): f = current value, c = the caller's handler wrapper.
package ah;

public class l_2 {
    public volatile Object f;
    public final Object c;

    public l_2(Object c) {
        this.c = c;
    }
}
