/*
 * Checked exception for a failed audio track setup, whose message lists sample rate, channel
 * config, encoding, buffer size and format, with the recoverable flag also kept as a field.
 */
package app.background;

import media.Format;

public final class AudioTrackInitException extends Exception {
    public final boolean recoverable;

    public AudioTrackInitException(int sampleRate, int channelConfig, int encoding, int bufferSize, Format format, boolean recoverable, AudioOutputException cause) {
        super("AudioTrack init failed 0 Config(" + sampleRate + ", " + channelConfig + ", " + encoding + ", " + bufferSize + ") " + format + (recoverable ? " (recoverable)" : ""), cause);
        this.recoverable = recoverable;
    }
}
