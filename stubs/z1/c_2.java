// Stand-in for media3's analytics event lambda (obfuscated name); kind picks the listener callback.
package z1;

public class c_2 {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }
}
