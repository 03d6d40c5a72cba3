/*
 * Singleton: the private constructor leaves INSTANCE as the only instance.
 */
package app.push;

/** The empty/default marker of a log table. */
public final class Empty {
    public static final Empty INSTANCE = new Empty();

    private Empty() {
    }
}
