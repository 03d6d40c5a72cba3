/*
 * Concatenates the prefix, the throwable's toString and the end character into one logger message.
 */
package shared;

/** Log helpers of the SDK. */
public final class PathUtils {
    /** Logs prefix, the throwable and the end mark. */
    public static void logFailure(String prefix, Throwable t, char end, app.push.Logger logger) {
        logger.log(prefix + t + end);
    }
}
