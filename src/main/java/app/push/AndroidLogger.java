/*
 * Writes every message to logcat at INFO priority through android.util.Log.println, whatever its
 * content.
 */
package app.push;

/**
 * The SDK's Android logger (kind 0): messages go to logcat under the tag "BrimeLio".
 */
public final class AndroidLogger implements Logger {
    public AndroidLogger(app.config.ReplayContext config, int kind) {
    }

    @Override
    public void log(String message) {
        android.util.Log.println(android.util.Log.INFO, "BrimeLio", message);
    }
}
