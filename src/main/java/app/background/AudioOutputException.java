/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package app.background;

/**
 * Thrown when the AudioTrack for an audio output can't be created.
 */
public final class AudioOutputException extends Exception {
    public AudioOutputException(String message) {
        super(message);
    }
}
