/*
 * Checked exception that carries the Format being configured and is built from either a cause or a
 * message.
 */
package app.background;

import media.Format;

public final class ConfigFormatException extends Exception {
    public final Format format;

    public ConfigFormatException(Exception cause, Format format) {
        super(cause);
        this.format = format;
    }

    public ConfigFormatException(String message, Format format) {
        super(message);
        this.format = format;
    }
}
