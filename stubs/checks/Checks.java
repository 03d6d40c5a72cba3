// Stand-in for Kotlin stdlib/Guava throw helpers.
package checks;

public final class Checks {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failNoMessage() {
        throw new IllegalArgumentException();
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }

    public static void failOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }
}
