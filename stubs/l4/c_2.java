// Stand-in for Guava's Throwables-style rethrow (obfuscated name): r() throws the error unchecked.
package l4;

public final class c_2 {
    public static RuntimeException r(Throwable t) {
        if (t instanceof RuntimeException) throw (RuntimeException) t;
        if (t instanceof Error) throw (Error) t;
        throw new RuntimeException(t);
    }
}
