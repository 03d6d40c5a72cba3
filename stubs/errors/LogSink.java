// Stand-in for the transport library's AutoValue null check.
package errors;

public final class LogSink {
    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}
