// Stand-in for Kotlin's Pair under its obfuscated name: two values b and c.
package ab;

public class q {
    public final Object b;
    public final Object c;

    public q(Object b, Object c) {
        this.b = b;
        this.c = c;
    }
}
