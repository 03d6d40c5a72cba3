/*
 * Static helpers that always throw: one throws a checked GeneralSecurityException with the
 * caller's message, the other an UnsupportedOperationException.
 */
package app.background;

import java.security.GeneralSecurityException;

/** Failures raised while building key values and Firebase request headers. */
public final class BackgroundLog {
    /**
     * The private constructor means no instances are made outside this class.
     */
    private BackgroundLog() {
    }

    /** Raises a key-creation error with the given message. */
    public static void error(String message) throws GeneralSecurityException {
        throw new GeneralSecurityException(message);
    }

    /** The app-check token path is not available in this build. */
    public static void unsupported() {
        throw new UnsupportedOperationException("App Check tokens are not supported");
    }
}
