/*
 * Stateless class exposing one shared INSTANCE created at class load.
 */
package app.background;

public final class EmptyHolder {
    public static final EmptyHolder INSTANCE = new EmptyHolder();
}
