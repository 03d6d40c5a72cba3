// Stand-in for Kotlin's addSuppressed helper.
package exceptions;

public final class ErrorReporter {
    public static void report(Throwable error, Throwable suppressed) {
        if (error != suppressed) {
            error.addSuppressed(suppressed);
        }
    }
}
