// Stand-in for a Kotlin stdlib null-check helper.
package assertions;

public final class Assertions {
    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}
