// Stand-in for Flutter's precondition failure helper.
package errors;

public final class Failures {
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
